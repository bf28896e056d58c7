/*
 * Builds a standard banner-size Google Mobile Ads AdView for the ad unit ID in params[0] and
 * starts its request. Show and close do nothing, and no notify calls are made.
 */
package com.beldavan.ad;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class MediationManager extends AdBase {

	@Override
	protected View loadExecute(int left, int top, int right, int bottom,
			String... params) {

		AdView view = null;

		// A missing or empty params[0] returns null without making any request.
		if (params != null && params.length >= 1) {
			if (params[0] != null && params[0].length() > 0) {
				String adUnitID = params[0];

				// Bannerを作成
				AdRequest request = new AdRequest.Builder().build();
				view = new AdView(UnityPlayer.currentActivity);
				view.setAdUnitId(adUnitID);
				view.setAdSize(AdSize.BANNER);
				view.loadAd(request);
			}
		}

		return view;
	}

	@Override
	protected void showExecute() {
		// Nothing to do
	}
	@Override
	protected void closeExecute(View view) {
		// Nothing to do
	}

}
