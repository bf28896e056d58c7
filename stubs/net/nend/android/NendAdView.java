// Stand-in for the nend SDK's banner view (an ad service, not rebuilt here): a plain view; with no
// ad server there is nothing to load.
package net.nend.android;

import android.content.Context;
import android.widget.LinearLayout;

public class NendAdView extends LinearLayout {
	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
	}

	public void loadAd() {
	}
}
