/*
 * Builds a GameFeat icon ad view on the Unity activity, starts its icon ads on show and stops them
 * on close. loadExecute must run first: it creates the controller and view that showExecute and
 * closeExecute rely on through the two fields.
 */
package com.beldavan.ad;

import android.view.Gravity;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

public class GameFeatIcon extends AdBase {
	private GameFeatAppController gfAppController = null;
	private GameFeatIconView gfAppIcon = null;

	@Override
	protected View loadExecute(int left, int top, int right, int bottom,
			String... params) {
		if(UnityPlayer.currentActivity != null && params != null && params.length > 0) {
			// The refresh interval defaults to 60. params[1] overrides it only when it parses as a
			// positive integer, so "0", "-3" or "x" keep 60.
			int interval = 60;

			if (params != null && params.length > 1) {
				if (params[1] != null && params[1].length() > 0) {
					try {
						int value = Integer.parseInt(params[1]);
						if(value > 0) interval = value;
					} catch (Exception e) {
						// Nothing to do
					}
				}
			}

			gfAppController = new GameFeatAppController();
			gfAppController.activateGF(UnityPlayer.currentActivity, false, true, false);
			// SDK初期化
			gfAppController.init(UnityPlayer.currentActivity);
			// 広告の表示間隔を設定
			gfAppController.setRefreshInterval(interval);
			gfAppIcon = new GameFeatIconView(UnityPlayer.currentActivity);
			gfAppIcon.setGravity(Gravity.CENTER);
			gfAppIcon.addLoader(gfAppController);

			this.notifyLoadSuccess();

			return gfAppIcon;
		}

		return null;
	}

	@Override
	protected void showExecute() {
		if(gfAppIcon != null) {
			gfAppController.startIconAd();
			this.notifyShow();

			// Clearing the view turns later shows into no-ops until the next load. The controller
			// stays set, so closeExecute can still stop the ads.
			gfAppIcon = null;
		}
	}

	@Override
	protected void closeExecute(View view) {
		if(gfAppController != null) {
			gfAppController.stopIconAd();
			this.notifyClose();
		}
	}
}
