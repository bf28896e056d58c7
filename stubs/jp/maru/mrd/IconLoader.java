// Stand-in for the Aster SDK's icon loader (an ad service, not rebuilt here): with no ad server
// there are no icons to load.
package jp.maru.mrd;

import android.content.Context;

public class IconLoader<T> {
	public IconLoader(String mediaCode, Context context) {
	}

	public void startLoading() {
	}
}
