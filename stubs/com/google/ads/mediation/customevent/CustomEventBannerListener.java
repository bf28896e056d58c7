// Stand-in for the legacy AdMob mediation's banner listener (an ad service, not rebuilt here):
// AdMob's mediation hands it to the adapter.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();
}
