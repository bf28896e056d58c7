/*
 * Shows a DirectTap icon ad in the overlay in two steps. loadExecute starts the shared DirectTap
 * starter once, configures an icon sized from the ad area, and returns an empty placeholder view
 * that AdBase puts in its wrapper. showExecute then builds the icon and adds it to the
 * placeholder's parent. So show works only after the placeholder is attached, and only once per
 * load.
 */
package com.beldavan.ad;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.directtap.DirectTap;
import com.unity3d.player.UnityPlayer;

public class DirectTapIcon extends AdBase {
	private DirectTap.Icon icon = null;
	private View view = null;
	
	@Override
	protected View loadExecute(int left, int top, int right, int bottom, String... params) {
		View result = null;
		
		if (params == null || params.length < 1 || params[0] == null || params[0].length() <= 0 || UnityPlayer.currentActivity == null) {
			result = null;
		}
		else {
			String appCode = params[0];
			
			// The starter is held statically on DirectTapManager, so the first app code started is
			// used for all later loads.
			if (DirectTapManager.starter == null) {
				DirectTapManager.starter = new DirectTap.Starter(UnityPlayer.currentActivity, appCode);
				DirectTapManager.starter.start();
			}

			icon = new DirectTap.Icon(UnityPlayer.currentActivity);

			// Icon size in dp from the larger side of the area, capped at 124
			int w = Math.abs(right - left);
            int h = Math.abs(bottom - top);

            int max = w > h ? w : h;

            max = convertPixelToDp(max, UnityPlayer.currentActivity);

            // At density 2.0 a 320 by 100 px area gives 320 px, which is 160 dp. At density 1.0
            // the 320 dp result is capped to 124.
            max = max > 124 ? 124 : max; 

            icon.setIconSize(max);

			// Load the icon images as soon as the icon is added
			icon.setLoadOnCreate(true);
			view = new View(UnityPlayer.currentActivity);
			
			result = view;
			
			notifyLoadSuccess();
		}
		
		return result;
	}
	
	@Override
	protected void showExecute() {
		ViewGroup parent = null;
		
		if (view != null) {
            // Once load has placed the placeholder, its parent is the centered LinearLayout inside
            // the AdBase wrapper.
            parent = (ViewGroup) view.getParent();
        }

		if (parent != null) {
			notifyShow();
			
			/* Build Icon */
			com.directtap.DirectTapIcon dti = icon.build();

			dti.setGravity(Gravity.CENTER);

			parent.addView(dti);

            // Clearing the placeholder makes show act only once per load.
            view = null;
		}
	}
	
	@Override
	protected void closeExecute(View view) {
		
	}
	
	/**
	 * Divides by the screen density and rounds to nearest: 150 px at density 1.5 gives 100 dp. A
	 * density of 0 returns 0.
	 */
	public int convertPixelToDp(int pixel, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();

	    float density = metrics.density;
	    return density == 0 ? 0 : (int)(pixel / density + 0.5f);
	}
}
