// Stand-in for the ad SDK (served by no registry here): only what MainActivity calls. An ad
// loads later on the main looper, as the real one loads asynchronously; show() logs a line.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Ignores the request and always succeeds once the main looper runs the posted task; the real
	 * SDK loads over the network and may call onAdFailedToLoad instead.
	 */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only writes a log line, even before a load; the real show() displays a full-screen ad.
	 */
	public void show() {
		Log.i("Ads", "Interstitial shown: " + adUnitId);
	}
}
