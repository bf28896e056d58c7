// Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt here): a plain
// view that keeps its unit id and size; with no ad server there is nothing to draw.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	/**
	 * Loads nothing, unlike the SDK's view.
	 */
	public void loadAd(AdRequest request) {
	}
}
