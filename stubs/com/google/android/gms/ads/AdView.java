// Stand-in for the ad SDK (served by no registry here): MainActivity only declares a field of it.
package com.google.android.gms.ads;

/**
 * Empty here; the real AdView is a ViewGroup that shows banner ads.
 */
public class AdView {
}
