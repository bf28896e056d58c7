// Stand-in for the nend SDK's icon layout (an ad service, not rebuilt here): a plain view; with no
// ad server there is nothing to load.
package net.nend.android;

import android.content.Context;
import android.widget.LinearLayout;

public class NendAdIconLayout extends LinearLayout {
	public NendAdIconLayout(Context context, int spotId, String apiKey, int iconCount) {
		super(context);
	}

	public void setTitleVisible(boolean visible) {
	}

	public void setIconSpaceEnabled(boolean enabled) {
	}

	public void loadAd() {
	}
}
