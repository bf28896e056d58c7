// Stand-in for the GameFeat SDK's controller (an ad service, not rebuilt here): it keeps the icon
// refresh interval that it was given.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;

public class GameFeatAppController {
	private int refreshInterval;

	public void activateGF(Activity activity, boolean first, boolean second, boolean third) {
	}

	public void init(Activity activity) {
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public void startIconAd() {
	}

	public void stopIconAd() {
	}

	public void show(Activity activity) {
	}
}
