// Stand-in for the ad SDK (served by no registry here): only what MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Unlike the real AdListener, no onAdClosed or onAdFailedToLoad callbacks exist here.
	 */
	public void onAdLoaded() {
	}
}
