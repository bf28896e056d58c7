// Stand-in for the DirectTap SDK (an ad service, not rebuilt here): a starter, and an icon builder
// that makes a plain icon view of the size it was given.
package com.directtap;

import android.app.Activity;

public class DirectTap {
	public static class Starter {
		public Starter(Activity activity, String appCode) {
		}

		public void start() {
		}
	}

	public static class Icon {
		private final Activity activity;
		private int iconSize;

		public Icon(Activity activity) {
			this.activity = activity;
		}

		public void setIconSize(int iconSize) {
			this.iconSize = iconSize;
		}

		public void setLoadOnCreate(boolean loadOnCreate) {
		}

		public DirectTapIcon build() {
			return new DirectTapIcon(activity, iconSize);
		}
	}
}
