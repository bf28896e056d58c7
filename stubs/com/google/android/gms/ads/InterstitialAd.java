// Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt here). A load
// reports on the main looper: it succeeds for a non-empty unit id and fails otherwise. A show opens
// the loaded ad and, with nobody to look at it, closes it again on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId != null && adUnitId.length() > 0) {
					loaded = true;
					listener.onAdLoaded();
				} else {
					// A null id fails here; the SDK's loadAd throws IllegalStateException instead.
					listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onAdOpened();
					listener.onAdClosed();
				}
			});
		}
	}
}
