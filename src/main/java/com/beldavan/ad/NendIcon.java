/*
 * Builds a nend icon layout from params[0] (spot ID) and params[1] (API key) but waits until
 * showExecute to request its ads. The view field carries the layout from load to show.
 */
package com.beldavan.ad;

import android.view.Gravity;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import net.nend.android.NendAdIconLayout;

public class NendIcon extends AdBase {
    private NendAdIconLayout view = null;

    @Override
    protected View loadExecute(int left, int top, int right, int bottom, String... params) {
        NendAdIconLayout returnView = null;

        // Fewer than two params, or a null or empty key, returns null.
        if (params != null && params.length >= 2) {
            String apiKey = params[1];
            if(apiKey != null && apiKey.length() > 0) {
                int spotId;
                try {
                    spotId = Integer.parseInt(params[0]);
                } catch(Exception e) {
                    e.printStackTrace();

                    return returnView;
                }

                view = new NendAdIconLayout(UnityPlayer.currentActivity, spotId, apiKey, 1);
                view.setTitleVisible(false);
                view.setIconSpaceEnabled(false);
                view.setGravity(Gravity.CENTER);

                this.notifyLoadSuccess();

                returnView = view;
            }
        }

        return returnView;
    }

    @Override
    protected void showExecute() {
        if (view != null) {
            view.loadAd();

            this.notifyShow();

            // Clearing the field means only the first show after each load requests ads.
            // closeExecute notifies in every case; its parameter hides this field.
            view = null;
        }
    }

    @Override
    protected void closeExecute(View view) {
        this.notifyClose();
    }
}
