/*
 * Stand-in for AdMob's ad listener: the ad service is not rebuilt.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; AdMob's listener also has callbacks for failure, opening and
 * closing.
 */
public abstract class AdListener {

	/* Called on the main thread once the ad has loaded. */
	public void onAdLoaded() {
	}
}
