/*
 * Custom banner event for Google mediation that serves an Adlantis view. Utility.stringToMap
 * parses serverParameter into key-value pairs. With a non-empty PublisherID entry, the view is
 * created once, set to fill its parent, centered on a transparent background and handed to the
 * listener. Later requests reuse the same view.
 */
package com.beldavan.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import jp.adlantis.android.AdlantisView;

public class AdlantisMediation implements CustomEventBanner {
	/**
	 * Keys looked up in the parsed server parameter; name() yields the literal key "PublisherID".
	 */
	public enum Key {
		PublisherID
	}
	
    private AdlantisView adView;

    @Override
    public void requestBannerAd(final CustomEventBannerListener customEventBannerListener,
                                final Activity context, String label, String serverParameter,
                                AdSize size, MediationAdRequest mediationAdRequest, Object customEventExtra) {
    	try {
    		Map<String, String> hashMap = Utility.stringToMap(serverParameter);
    		
    		if (hashMap == null || !hashMap.containsKey(Key.PublisherID.name()) || Utility.isNullEmpty(hashMap.get(Key.PublisherID.name()))) {
    			// no usable publisher id: no ad is delivered
    			customEventBannerListener.onFailedToReceiveAd();
    		}
    		else {
		    	// The publisher id is applied only when the view is first made, so later requests
		    	// with another id keep the first one.
		    	if (adView == null) {
			    	// Built on Unity's current activity rather than on the context argument.
			    	adView = new AdlantisView(UnityPlayer.currentActivity);
			    	adView.setPublisherID(hashMap.get(Key.PublisherID.name()));
					 
			    	adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
			    	adView.setGravity(Gravity.CENTER);
			    	adView.setBackgroundColor(Color.TRANSPARENT);
		    	}
		    	
		    	customEventBannerListener.onReceivedAd(adView);
    		}
    	}
    	catch (Exception ex) {
    		// In this case the listener gets neither onReceivedAd nor onFailedToReceiveAd.
    		ex.printStackTrace();
    	}
    }

    @Override
    public void destroy() {
    	
    }
}
