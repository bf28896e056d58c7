/*
 * As an AlertDialogBase subclass, builds a nend banner view from params[0] (spot ID) and params[1]
 * (API key) and starts loading it right away. Show and close only send notifications.
 */
package com.beldavan.ad;

import android.view.Gravity;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import net.nend.android.NendAdView;

public class NendDialog extends AlertDialogBase {
    @Override
    protected View loadExecute(int left, int top, int right, int bottom, String... params) {
        NendAdView view = null;

        if (params != null && params.length >= 2) {
            if(UnityPlayer.currentActivity != null) {
                String apiKey = params[1];
                if(apiKey != null && apiKey.length() > 0) {
                    int spotId;
                    try {
                        // A non-numeric spot ID logs the stack trace and returns null, so no view
                        // is built and no success is reported.
                        spotId = Integer.parseInt(params[0]);
                    } catch(Exception e) {
                        e.printStackTrace();

                        return view;
                    }

                    view = new NendAdView(UnityPlayer.currentActivity, spotId, apiKey);
                    view.loadAd();
                    view.setGravity(Gravity.CENTER);

                    this.notifyLoadSuccess();
                }
            }
        }

        return view;
    }

	@Override
	protected void showExecute() {
		this.notifyShow();
	}

	@Override
	protected void closeExecute(View view) {
		this.notifyClose();
	}
}
