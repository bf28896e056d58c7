/*
 * Places an icon ad cell in the overlay. loadExecute takes a media code as its first param,
 * creates an IconCell with white title text tied to a new IconLoader, and returns the cell.
 * showExecute starts loading and reports Show once per load. closeExecute starts loading again and
 * reports Close.
 */
package com.beldavan.ad;

import android.graphics.Color;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class AsterIcon extends AdBase {
	/**
	 * Static, so all instances share one loader and each load replaces it.
	 */
	private static IconLoader<Integer> iconLoader = null;
	private IconCell view = null;
	
	@Override
	protected View loadExecute(int left, int top, int right, int bottom, String... params) {
		View result = null;
		
		if (params == null || params.length <= 0 || params[0] == null || params[0].length() <= 0) {
			result = null;
		}
		else {
			String mediaCode = params[0];
		
			if (UnityPlayer.currentActivity == null || mediaCode == null || mediaCode.length() <= 0) {
				result = null;
			}
			else {
				try {
					view = new IconCell(UnityPlayer.currentActivity, null);
					iconLoader = new IconLoader<>(mediaCode, UnityPlayer.currentActivity);
					
					view.setTitleColor(Color.WHITE);
					view.addToIconLoader(iconLoader);
					
					result = view;
					
					notifyLoadSuccess();
				}
				catch (Exception ex) {
					ex.printStackTrace();
					
					// On failure LoadFailure is sent and null is returned, so nothing is placed.
					notifyLoadFailure();
				}
			}
		}
		
		return result;
	}
	
	@Override
	protected void showExecute() {
		if (view != null) {
			iconLoader.startLoading();
			
			notifyShow();
			
			// Clearing the cell makes a second show do nothing until the next load.
			view = null;
		}
	}
	
	@Override
	protected void closeExecute(View view) {
		if (iconLoader != null) {
			iconLoader.startLoading();
			
			notifyClose();
		}
	}
}
