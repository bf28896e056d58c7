/*
 * Extends AdBase with an Android alert dialog holding up to three buttons and an optional view
 * from loadExecute. load builds the dialog on the UI thread. show runs the AdBase show, and so
 * showExecute, then shows the dialog. close runs the AdBase close, then dismisses and drops the
 * dialog. Each button click sends its own Unity message with its own object, method and value,
 * apart from the manager notifications.
 */
package com.beldavan.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

public abstract class AlertDialogBase extends AdBase {
	/**
	 * Built by load, shown by show and cleared by close; it is only touched on the UI thread.
	 */
	private AlertDialog dialog = null;
	
	/**
	 * Overload beside the inherited edge-based load. manager and id are set even without an
	 * activity, unlike AdBase.load. This load places no wrapper in the AdBase overlay.
	 */
	public void load(final String manager, final String id, 
			final int iconId, final String title, final String message, 
			final String positiveButton, final String positiveGameObject, final String positiveMethod, final String positiveValue,
			final String neutralButton, final String neutralGameObject, final String neutralMethod, final String neutralValue,
			final String negativeButton, final String negativeGameObject, final String negativeMethod, final String negativeValue,
			final String params) {
		this.manager = manager;
		this.id = id;
		
		if (UnityPlayer.currentActivity != null) {
			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							View view = null;
							// Becomes true only if a button or a content view is added. Title,
							// message and icon alone do not set it.
							boolean hasContent = false;
							
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
							// A cancelable dialog can also be closed with back or an outside tap,
							// and that sends no button message.
							alertDialog.setCancelable(true);
							
							// Zero or a negative iconId means no icon.
							if (iconId > 0) {
								alertDialog.setIcon(iconId);
							}
							
							if (title != null && title.length() > 0) {
								alertDialog.setTitle(title);
							}
							
							if (message != null && message.length() > 0) {
								alertDialog.setMessage(message);
							}
							
							if (positiveButton != null && positiveButton.length() > 0) {
								alertDialog.setPositiveButton(positiveButton,  new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int id) {
				                    	// Each button sends its own message straight to Unity, not
				                    	// through methodNotify.
				                    	UnityPlayer.UnitySendMessage(positiveGameObject, positiveMethod, positiveValue);
				                    }
				                });
								
								hasContent = true;
							}
							
							if (neutralButton != null && neutralButton.length() > 0) {
								alertDialog.setNeutralButton(neutralButton,  new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int id) {
				                    	UnityPlayer.UnitySendMessage(neutralGameObject, neutralMethod, neutralValue);
				                    }
				                });

								hasContent = true;
							}
							
							if (negativeButton != null && negativeButton.length() > 0) {
								alertDialog.setNegativeButton(negativeButton,  new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int id) {
				                    	UnityPlayer.UnitySendMessage(negativeGameObject, negativeMethod, negativeValue);
				                    }
				                });
								
								hasContent = true;
							}
							
							if (params != null && params.length() > 0) {
								// Edges are passed as zeros because the dialog, not the overlay,
								// sizes the view.
								view = loadExecute(0, 0, 0, 0, params.split(Split, -1));
							} else {
								view = loadExecute(0, 0, 0, 0);
							}
							
							LinearLayout linear = null;	
							if(view !=null) {
								hasContent = true;
								
								linear = new LinearLayout(UnityPlayer.currentActivity);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
								params.gravity = Gravity.CENTER_HORIZONTAL;
								linear.setLayoutParams(params);
								linear.setGravity(Gravity.CENTER);
			
								// A view can have only one parent, and addView throws otherwise.
								// It is detached here in case an earlier dialog still holds it.
								ViewGroup parent = (ViewGroup) view.getParent();
								if (parent != null) {
								    parent.removeView(view);
								}
								
								view.setLayoutParams(params);
								
								linear.addView(view, params);
							}
							
							// Without buttons or a view the dialog stays null, so a load with only
							// a title "Hi" leaves show with nothing to display.
							if (hasContent) {
								dialog = alertDialog.create();
								// The centered container becomes the dialog's custom content.
								if(linear !=null) {
									dialog.setView(linear);
								}
							}
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void show() {
		// Both runnables go to the same UI thread queue, so showExecute runs before the dialog
		// appears.
		super.show();
		
		// The dialog is checked on the UI thread, after a load queued just before has built it.
		if (UnityPlayer.currentActivity != null) {
			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.show();
						}
					}
				});
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void close() {
		super.close();
		
		if (UnityPlayer.currentActivity != null) {
			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						
						// Cleared so that a later show does nothing until load builds a new
						// dialog.
						dialog = null;
					}
				});
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
