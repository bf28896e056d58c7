/*
 * Loads a nend interstitial and shows it as soon as both a show request and a successful load have
 * happened, in either order. A completion listener set in loadExecute and showExecute share the
 * isLoaded and show flags. No view is ever returned.
 */
package com.beldavan.ad;

import android.view.View;

import com.unity3d.player.UnityPlayer;

import net.nend.android.NendAdInterstitial;

public class NendInterstitial extends AdBase {
    /**
     * Set when showExecute runs before the ad has loaded. Cleared when the ad is shown or a new
     * load starts.
     */
    private boolean show = false;
    /**
     * True after a SUCCESS callback. Reset just before each loadAd call.
     */
    private boolean isLoaded = false;

    @Override
    protected View loadExecute(int left, int top, int right, int bottom, String... params) {
        if (params != null && params.length >= 2) {
            if(UnityPlayer.currentActivity != null) {
                String apiKey = params[1];
                if(apiKey != null && apiKey.length() > 0) {
                    int spotId;
                    try {
                        spotId = Integer.parseInt(params[0]);
                    } catch(Exception e) {
                        e.printStackTrace();

                        return null;
                    }

                    // Resetting here drops any show still pending from an earlier load.
                    show = false;
                    NendAdInterstitial.setListener(new NendAdInterstitial.OnCompleationListener(){

                        @Override
                        public void onCompleation(
                                NendAdInterstitial.NendAdInterstitialStatusCode statusCode) {

                            switch(statusCode) {
                                case SUCCESS :
                                    isLoaded = true;

                                    notifyLoadSuccess();

                                    // 表示要求済みならここで表示
                                    if (show) {
                                        show = false;

                                        // Show and close are both reported right before showAd,
                                        // the same as in showExecute, not when the ad is
                                        // dismissed.
                                        notifyShow();
                                        notifyClose();

                                        NendAdInterstitial
                                                .showAd(UnityPlayer.currentActivity);
                                    }
                                    break;
                                // All three failure codes report a load failure. Any other code is
                                // ignored.
                                case FAILED_AD_REQUEST :
                                    notifyLoadFailure();
                                    break;
                                case FAILED_AD_INCOMPLETE :
                                    notifyLoadFailure();
                                    break;
                                case FAILED_AD_DOWNLOAD :
                                    notifyLoadFailure();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    // Cleared before the request, so a showExecute call that comes before SUCCESS
                    // is deferred instead of showing.
                    isLoaded = false;
                    NendAdInterstitial.loadAd(UnityPlayer.currentActivity, apiKey, spotId);
                }
            }
        }

        return null;
    }

    @Override
    protected void showExecute() {
        // Example: a show before SUCCESS only sets show=true, and the callback then displays the
        // ad. A show after SUCCESS displays it at once.
        if(isLoaded) {
            show = false;
            notifyShow();
            notifyClose();

            NendAdInterstitial.showAd(UnityPlayer.currentActivity);
        } else {
            // 読み込み完了時に表示する
            show = true;
        }
    }

    @Override
    protected void closeExecute(View view) {
        // Nothing to do
    }
}
