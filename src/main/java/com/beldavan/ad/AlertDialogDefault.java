/*
 * A plain alert dialog with no content view: load reports success at once, and each hook only
 * reports its event to Unity.
 */
package com.beldavan.ad;

import android.view.View;

public class AlertDialogDefault extends AlertDialogBase {
	@Override
	protected View loadExecute(int left, int top, int right, int bottom, String... params) {
		notifyLoadSuccess();
		
		return null;
	}

	@Override
	protected void showExecute() {
		notifyShow();
	}

	@Override
	protected void closeExecute(View view) {
		notifyClose();
	}
	
}
