/*
 * Gives ad subclasses one lifecycle driven from Unity. Each of load, show and close posts its work
 * to the activity's UI thread and calls a subclass hook: loadExecute, showExecute or closeExecute.
 * A view returned by loadExecute is wrapped in a sized, margin-positioned layout and added to one
 * full-screen overlay that all instances share. Events go back to Unity as a message named after
 * the event, sent to the manager object with the ad id as its argument. Each call does nothing
 * while no Unity activity is current.
 */
package com.beldavan.ad;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

public abstract class AdBase {
	/**
	 * Separator used to split the params string into the varargs handed to loadExecute.
	 */
	protected static final String Split = "_";

	/**
	 * Static, so every ad instance adds its wrapper to the same container; getRelativeLayout
	 * creates it on first use and nothing here resets it.
	 */
	private static RelativeLayout relativeLayout = null;

	/**
	 * This instance's wrapper inside the overlay; it stays null until a load yields a view.
	 */
	private RelativeLayout child = null;
	/**
	 * Unity object that receives the notifications, and the id sent with each of them as the
	 * message argument.
	 */
	protected String manager = null;
	protected String id = null;

	/**
	 * The four edges are pixel positions of the ad area. The fields are set before posting, so
	 * notifications fired from loadExecute already carry them.
	 */
	public void load(final String manager, final String id, final int left, final int top, final int right, final int bottom, final String params) {
		if (UnityPlayer.currentActivity != null) {
			this.manager = manager;
			this.id = id;

			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							View view = null;
	
							if (params != null && params.length() > 0) {
								// The limit of -1 keeps trailing empty pieces, so "a_" yields
								// {"a", ""} and a params length of 2.
								view = loadExecute(left, top, right, bottom, params.split(Split, -1));
							} else {
								// With null or empty params, loadExecute gets a zero-length array.
								view = loadExecute(left, top, right, bottom);
							}
	
							if (view != null) {
								RelativeLayout parent = getRelativeLayout();
	
								RelativeLayout relativeLayout = new RelativeLayout(UnityPlayer.currentActivity);
	
								// Size comes from the edges: left 10, right 330, top 50 and bottom
								// 100 give a 320 by 50 area placed 10 px from the left and 50 px
								// from the top of the overlay.
								RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(right - left, bottom - top);
								relativeParams.setMargins(left, top, 0, 0);
	
								LinearLayout linear = new LinearLayout(UnityPlayer.currentActivity);
								// This local shadows the String params. The same FILL_PARENT,
								// centered params object serves both the linear container and the
								// ad view, so the ad fills its wrapper.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
								params.gravity = Gravity.CENTER;
								linear.setLayoutParams(params);
								linear.setGravity(Gravity.CENTER);
	
								view.setLayoutParams(params);
								linear.addView(view, params);
	
								relativeLayout.addView(linear);
								// A later load replaces the wrapper of the earlier one.
								if (child != null) {
									parent.removeView(child);
								}
								parent.addView(relativeLayout, relativeParams);
	
								// Remembers the wrapper so close() can remove it.
								child = relativeLayout;
							}
						} catch (Exception e) {
							// Failures inside the runnable are only printed; no failure
							// notification is sent from here.
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the UI thread and returns the view to place, or null to place nothing.
	 */
	protected abstract View loadExecute(int left, int top, int right, int bottom, String... params);
	
	protected void notifyLoadSuccess() {
		methodNotify("LoadSuccess");
	}

	protected void notifyLoadFailure() {
		methodNotify("LoadFailure");	
	}
	
	public void show() {
		if (UnityPlayer.currentActivity != null) {
			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showExecute();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected abstract void showExecute();

	protected void notifyShow() {
		methodNotify("Show");
	}
	
	public void close() {
		// Does nothing on the UI thread until this ad has placed its view in the shared overlay.
		if (UnityPlayer.currentActivity != null) {
			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (child != null) {
							// closeExecute runs while the wrapper is still attached, before the
							// removal below.
							AdBase.this.closeExecute(child);
							
							if (child != null) {
								relativeLayout.removeView(child);
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected abstract void closeExecute(View view);
	
	protected void notifyClose() {
		methodNotify("Close");
	}

	/**
	 * Returns null with no activity. Otherwise it returns the shared overlay, attached once with
	 * addContentView so that it covers the activity content. It creates views, so it must run on
	 * the UI thread.
	 */
	protected RelativeLayout getRelativeLayout() {
		RelativeLayout result = null;
		
		if (UnityPlayer.currentActivity == null) {
			result = null;
		}
		else {
			if (AdBase.relativeLayout == null) {
				AdBase.relativeLayout = new RelativeLayout(UnityPlayer.currentActivity);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				UnityPlayer.currentActivity.addContentView(AdBase.relativeLayout, params);
			}
			
			result = AdBase.relativeLayout;
		}
		
		return result;
	}
	
	/**
	 * Sends only when manager and method are non-empty. Exceptions from UnitySendMessage are
	 * swallowed, so a notification never aborts the caller.
	 */
	protected void methodNotify(String method) {
		if (manager != null && manager.length() > 0 && method != null && method.length() > 0) {
			try {
				UnityPlayer.UnitySendMessage(manager, method, id);
			} catch (Exception e) {

			}
		}
	}
}
