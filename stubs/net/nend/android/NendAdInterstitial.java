// Stand-in for the nend SDK's interstitial (an ad service, not rebuilt here). A load reports to the
// one listener on the main looper: it succeeds for a positive spot id and a non-empty API key and
// fails otherwise. With nobody to look at it, a show has nothing to draw.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NendAdInterstitial {
	public enum NendAdInterstitialStatusCode {
		SUCCESS, FAILED_AD_REQUEST, FAILED_AD_INCOMPLETE, FAILED_AD_DOWNLOAD
	}

	public interface OnCompleationListener {
		void onCompleation(NendAdInterstitialStatusCode statusCode);
	}

	private static OnCompleationListener listener;

	public static void setListener(OnCompleationListener listener) {
		NendAdInterstitial.listener = listener;
	}

	public static void loadAd(Context context, final String apiKey, final int spotId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					boolean valid = spotId > 0 && apiKey != null && apiKey.length() > 0;
					listener.onCompleation(valid ? NendAdInterstitialStatusCode.SUCCESS : NendAdInterstitialStatusCode.FAILED_AD_REQUEST);
				}
			}
		});
	}

	public static void showAd(Activity activity) {
	}
}
