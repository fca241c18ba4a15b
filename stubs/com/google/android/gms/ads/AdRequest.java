// Stand-in for the ad SDK (served by no registry here): only what MainActivity calls.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		/**
		 * Returns an empty request; the real Builder also takes keywords and test devices.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
