// Stand-in for the legacy AdMob mediation's custom banner event (an ad service, not rebuilt here):
// AdMob's mediation calls an adapter that implements it.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
			AdSize size, MediationAdRequest mediationAdRequest, Object customEventExtra);

	void destroy();
}
