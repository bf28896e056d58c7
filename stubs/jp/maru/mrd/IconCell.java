// Stand-in for the Aster SDK's icon cell (an ad service, not rebuilt here): a plain view that an
// IconLoader fills.
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IconCell extends LinearLayout {
	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleColor(int color) {
	}

	public void addToIconLoader(IconLoader<?> loader) {
	}
}
