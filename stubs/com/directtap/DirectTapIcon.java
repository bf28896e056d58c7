// Stand-in for the DirectTap SDK's icon view (an ad service, not rebuilt here): a plain view that
// keeps its icon size in dp.
package com.directtap;

import android.content.Context;
import android.widget.LinearLayout;

public class DirectTapIcon extends LinearLayout {
	private final int iconSize;

	DirectTapIcon(Context context, int iconSize) {
		super(context);
		this.iconSize = iconSize;
	}

	public int getIconSize() {
		return iconSize;
	}
}
