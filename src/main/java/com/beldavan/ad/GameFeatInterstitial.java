/*
 * Wraps a GameFeat controller for full-screen ads. Loading only activates the SDK and returns no
 * view. Showing reports show and close, then hands the activity to the controller.
 */
package com.beldavan.ad;

import android.view.View;

import com.unity3d.player.UnityPlayer;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameFeatInterstitial extends AdBase {
	private GameFeatAppController gfAppController = null;

	@Override
	protected View loadExecute(int left, int top, int right, int bottom, String... params) {
		if(UnityPlayer.currentActivity != null) {
			gfAppController = new GameFeatAppController();
			// SDK初期化
			gfAppController.activateGF(UnityPlayer.currentActivity, false, false, false);

			this.notifyLoadSuccess();
		}

		return null;
	}

	@Override
	protected void showExecute() {
		// Nothing happens unless an earlier load found an activity and created the controller.
		if(gfAppController != null) {
			this.notifyShow();

			gfAppController.show(UnityPlayer.currentActivity);

			this.notifyClose();
		}
	}

	@Override
	protected void closeExecute(View view) {
		// Nothing to do
	}
}
