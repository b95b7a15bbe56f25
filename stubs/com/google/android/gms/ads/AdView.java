/*
 * Stand-in for AdMob's banner view: the ad service is not rebuilt. It is a plain view of its ad
 * size that keeps its unit id and the request it loaded, until it is destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/**
	 * Only keeps the request in this stub; AdMob's loadAd fetches an ad over the network.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/* The request of the ad shown, or null when none is loaded. */
	public AdRequest getRequest() {
		return request;
	}

	public void destroy() {
		request = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}
}
