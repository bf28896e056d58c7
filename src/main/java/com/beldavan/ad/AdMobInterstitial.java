/*
 * Wraps an AdMob interstitial in the AdBase lifecycle. loadExecute creates the ad and starts a
 * request but returns no view, so nothing is added to the overlay. The show flag links showExecute
 * and the listener: a show asked for before the ad has loaded is remembered and carried out in
 * onAdLoaded.
 */
package com.beldavan.ad;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdMobInterstitial extends AdBase {
	private InterstitialAd interstitialAd = null;
	/**
	 * Pending-show flag; it is reset by each load and after each display.
	 */
	private boolean show = false;
	
	@Override
	protected View loadExecute(final int left, final int top, final int right, final int bottom, String... params) {
		View result = null;
		
		if (params == null || params.length < 1 || UnityPlayer.currentActivity == null) {
			result = null;
		}
		else {
			String unitId = params[0];
			// Clearing the flag here drops a show request left over from a previous load.
			show = false;
			
			interstitialAd = new InterstitialAd(UnityPlayer.currentActivity);
			interstitialAd.setAdUnitId(unitId);

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					notifyClose();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					String msg = "errorCode : " + errorCode;
					Log.i("AdMobInterstitial.loadExecute.interstitialAd.setAdListener.onAdFailedToLoad", msg);
	                
					notifyLoadFailure();
				}

				@Override
				public void onAdLeftApplication() {
					
				}

				@Override
				public void onAdLoaded() {
					notifyLoadSuccess();

					// Displays only if show was requested during loading; otherwise the loaded ad
					// waits for a later show call.
					if(show && interstitialAd != null) {
						show = false;

						interstitialAd.show();
						
						notifyShow();
					}
				}

				@Override
				public void onAdOpened() {
					
				}
			});

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
		
		return result;
	}
	
	@Override
	protected void showExecute() {
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				show = false;

				interstitialAd.show();

				notifyShow();
			}
			else {
				// Not loaded yet, so display is deferred to onAdLoaded. Before any load,
				// interstitialAd is null and nothing happens.
				show = true;
			}
		}
	}
	
	@Override
	protected void closeExecute(View view) {
		
	}
}
