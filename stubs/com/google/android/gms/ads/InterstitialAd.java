/*
 * Stand-in for AdMob's interstitial ad: the ad service is not rebuilt. Loading needs no network;
 * showing starts a full screen activity whose intent names the ad unit.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_INTERSTITIAL";
	public static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Always succeeds here on the next main-looper turn, ignoring the request, where AdMob fetches
	 * the ad and can fail.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/* An interstitial is shown once. */
	public void show() {
		loaded = false;
		context.startActivity(new Intent(ACTION_SHOW).putExtra(EXTRA_AD_UNIT_ID, adUnitId));
	}
}
