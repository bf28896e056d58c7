/*
 * Supplies an AdMob banner as the content view of the dialog built by AlertDialogBase. loadExecute
 * expects params as a unit id followed by a numeric size code. It builds an AdView of that size,
 * issues an ad request and returns the view for the dialog. Show only reports the Show event, and
 * close adds nothing of its own.
 */
package com.beldavan.ad;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class AdMobDialog extends AlertDialogBase {

	/**
	 * Codes the second param must hold; loadExecute maps each one onto the AdMob size of the same
	 * name.
	 */
	public static class Size {
		public static final int BANNER = 0;
		public static final int MEDIUM_RECTANGLE = 1;
		public static final int FULL_BANNER = 2;
		public static final int LEADERBOARD = 3;
		public static final int SMART_BANNER = 4;
	}

	@Override
	protected View loadExecute(int left, int top, int right, int bottom, String... params) {
		View result = null;
		
		// Fewer than two params, for example a unit id alone, returns null, so the dialog gets no
		// ad view.
		if (params == null || params.length < 2 || UnityPlayer.currentActivity == null) {
			result = null;
		}
		else {
			String unitId = params[0];
			int sizeCode = AdMobDialog.Size.BANNER;
			
			if (unitId == null || unitId.length() <= 0) {
				result = null;
			}
			else {
				AdSize adSize = AdSize.BANNER; 
				
				try {	
					// A number outside 0 to 4 leaves adSize at BANNER. A non-numeric code such as
					// "abc" throws here, and the catch picks MEDIUM_RECTANGLE.
					sizeCode = Integer.parseInt(params[1]);

					switch (sizeCode) {
					case AdMobDialog.Size.BANNER:
						adSize = AdSize.BANNER;
						break;
					case AdMobDialog.Size.MEDIUM_RECTANGLE:
						adSize = AdSize.MEDIUM_RECTANGLE;
						break;
					case AdMobDialog.Size.FULL_BANNER:
						adSize = AdSize.FULL_BANNER;
						break;
					case AdMobDialog.Size.LEADERBOARD:
						adSize = AdSize.LEADERBOARD;
						break;
					case AdMobDialog.Size.SMART_BANNER:
						adSize = AdSize.SMART_BANNER;
						break;
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
					
					adSize = AdSize.MEDIUM_RECTANGLE;
				}

				try {
					AdView adView = new AdView(UnityPlayer.currentActivity);

					// The view is assigned before setup, so it is returned even if a later setup
					// call throws.
					result = adView;

					adView.setAdUnitId(unitId);
					adView.setAdSize(adSize);

					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);

					// LoadSuccess is sent as soon as the request is issued, not when an ad
					// arrives.
					notifyLoadSuccess();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		return result;
	}

	@Override
	protected void showExecute() {
		notifyShow();
	}
	
	@Override
	protected void closeExecute(View view) {
	}	
}
