/*
 * Plays Unity's part under Robolectric: builds the ad or dialog plug-in named by a system property
 * through its no-argument constructor, drives it through load, show and then a close or an OK
 * click, and after each step prints what is on screen. The printing reads two shapes: a showing
 * AlertDialog with its visible buttons and any view it holds, or the overlay that is the content
 * view's first child, in which each box wraps a container of ad views. The fresh activity and
 * cleared messages come from PluginTest.
 */
package com.beldavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.beldavan.ad.AdBase;
import com.beldavan.ad.AlertDialogBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: it does Unity's part under Robolectric. It makes the plug-in class named by
 * -Dad as Unity's AndroidJavaObject does, calls it as a game script does, with -Dparams and the box
 * -Dbox=left,top,right,bottom, and prints each message sent back and what each call left on the
 * screen. Run it with: mvn test -Dtest=UnityHostExample -Dad=com.beldavan.ad.NendIcon
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample extends PluginTest {
	@Test
	public void start() throws Exception {
		// Any class with a public no-argument constructor is built here, but the casts below throw
		// ClassCastException unless it is an AlertDialogBase or an AdBase.
		Object plugin = Class.forName(System.getProperty("ad", "com.beldavan.ad.NendIcon")).getDeclaredConstructor().newInstance();
		final String params = System.getProperty("params", "101_apikey");
		// box needs four comma-separated integers; fewer parts throw
		// ArrayIndexOutOfBoundsException. The default 0,0,300,100 asks for a 300x100 box at the
		// top left.
		String[] box = System.getProperty("box", "0,0,300,100").split(",");
		final int left = Integer.parseInt(box[0]), top = Integer.parseInt(box[1]), right = Integer.parseInt(box[2]), bottom = Integer.parseInt(box[3]);
		System.out.println("== " + plugin.getClass().getName() + " params \"" + params + "\"");

		if (plugin instanceof AlertDialogBase) {
			final AlertDialogBase dialog = (AlertDialogBase) plugin;
			// In order: title, message, the positive button's label, target object, method and
			// argument, an empty neutral button, then the negative button's four values; params
			// goes last.
			call("load", () -> dialog.load("Dialogs", "dialog1", 0, "Title", "Message", "OK", "Game", "OnOk", "ok",
					"", null, null, null, "Cancel", "Game", "OnCancel", "cancel", params));
			call("show", dialog::show);
			// The click goes to the dialog Robolectric saw last, so it needs show to have built
			// one.
			call("click OK", () -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		} else {
			final AdBase ad = (AdBase) plugin;
			call("load", () -> ad.load("Ads", "ad1", left, top, right, bottom, params));
			call("show", ad::show);
			call("close", ad::close);
		}
	}

	private void call(String name, Runnable call) {
		System.out.println("-- " + name);
		call.run();
		// Idling the main looper runs whatever the call posted there, so the screen printed next
		// includes work the plug-in does on the UI thread.
		idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shadow = shadowOf(dialog);
			StringBuilder buttons = new StringBuilder();
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
				Button button = dialog.getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					buttons.append(" [").append(button.getText()).append("]");
				}
			}
			// A dialog's custom view is taken to be a ViewGroup whose first child is the ad view.
			View view = shadow.getView() == null ? null : ((ViewGroup) shadow.getView()).getChildAt(0);
			System.out.println("screen: dialog \"" + shadow.getTitle() + "\" \"" + shadow.getMessage() + "\"" + buttons
					+ (view == null ? "" : " holding " + view.getClass().getName()));
			return;
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		// With no overlay, or an empty one, the step printed nothing over the game.
		ViewGroup overlay = content.getChildCount() == 0 ? null : (ViewGroup) content.getChildAt(0);
		if (overlay == null || overlay.getChildCount() == 0) {
			System.out.println("screen: nothing over the game");
			return;
		}
		for (int i = 0; i < overlay.getChildCount(); i++) {
			// Each overlay child is one box whose RelativeLayout size and margins give its place,
			// and whose first child holds the ad views, so one box can print several lines.
			RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) overlay.getChildAt(i).getLayoutParams();
			ViewGroup inner = (ViewGroup) ((ViewGroup) overlay.getChildAt(i)).getChildAt(0);
			for (int j = 0; j < inner.getChildCount(); j++) {
				System.out.println("screen: " + inner.getChildAt(j).getClass().getName() + " in a " + place.width + "x"
						+ place.height + " box at " + place.leftMargin + "," + place.topMargin);
			}
		}
	}
}
