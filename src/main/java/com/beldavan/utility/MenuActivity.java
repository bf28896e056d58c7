/*
 * Shows a native options menu on top of the Unity activity. Show splits four delimited strings
 * into parallel static lists and then starts MenuActivity. That activity opens its menu once
 * attached, adds one item per non-empty label with an optional icon, and on a tap sends a Unity
 * message to the object and method at the same index. Closing the menu finishes the activity. The
 * static lists are the only link between Show and the running activity, so a later Show replaces
 * what the next menu displays.
 */
package com.beldavan.utility;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuActivity extends Activity {
	
	/**
	 * Parallel lists: entry i of each describes menu item i, whose item id is also i.
	 */
	private static List<String> text = null;
	private static List<Integer> icon = null;
	private static List<String> send = null;
	private static List<String> method = null;
	
	public static void Show(final String text, final String icon, final String send, final String method, final String split){
		if (UnityPlayer.currentActivity != null){
			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// split takes a regular expression, and a limit of 0 drops trailing empty
						// strings, so "a,b,," split on "," gives two entries and the lists can
						// differ in length.
						String[] textArray = text.split(split, 0);
						MenuActivity.text = new ArrayList<String>();
						for(int i = 0, iMax = textArray.length; i < iMax; ++i){
							MenuActivity.text.add(textArray[i]);
						}
						
						String[] iconArray = icon.split(split, 0);
						MenuActivity.icon = new ArrayList<Integer>();
						for(int i = 0, iMax = iconArray.length; i < iMax; ++i){
							try{
								// Each icon entry is parsed as a decimal drawable resource id.
								MenuActivity.icon.add(Integer.parseInt(iconArray[i]));
							} catch(Exception e){
								// Keeps the entry's place, with no icon.
								MenuActivity.icon.add(null);
							}
						}
						
						String[] sendArray = send.split(split, 0);
						MenuActivity.send = new ArrayList<String>();
						for(int i = 0, iMax = sendArray.length; i < iMax; ++i){
							MenuActivity.send.add(sendArray[i]);
						}
						
						String[] methodArray = method.split(split, 0);
						MenuActivity.method = new ArrayList<String>();
						for(int i = 0, iMax = methodArray.length; i < iMax; ++i){
							MenuActivity.method.add(methodArray[i]);
						}

						// Started only after all four lists are filled, so the menu callbacks read
						// the new values.
						Intent intent = new Intent(UnityPlayer.currentActivity, MenuActivity.class);
						
						UnityPlayer.currentActivity.startActivity(intent);
					}
				});
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		// Opens the menu as soon as the window exists, so it appears without a key press.
		openOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int maxItem = 0;
		if(MenuActivity.text != null){
			maxItem = MenuActivity.text.size();
		}
		// Icons cap the item count only when at least one parsed; with 4 labels and icons "1,x"
		// the list is [1, null], so only 2 items are built.
		if(MenuActivity.icon != null && Collections.frequency(MenuActivity.icon, null) < MenuActivity.icon.size()){
			if(MenuActivity.icon.size() <= maxItem){
				maxItem = MenuActivity.icon.size();
			}
		}
		for(int i = 0; i < maxItem; ++i){
			// Empty labels are skipped but keep their index, so a tap still maps back to the right
			// send and method entries.
			if(MenuActivity.text != null && MenuActivity.text.size() > i && MenuActivity.text.get(i) != null && MenuActivity.text.get(i).length() > 0){
				MenuItem item = menu.add(Menu.NONE, i, Menu.NONE, MenuActivity.text.get(i));
				if(MenuActivity.icon != null && MenuActivity.icon.size() > i && MenuActivity.icon.get(i) != null){
					item.setIcon(MenuActivity.icon.get(i));
				}
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		String send = "";
		// A missing or empty target or method sends nothing and leaves the activity open until the
		// menu closes.
		if(MenuActivity.send != null && MenuActivity.send.size() > id){
			send = MenuActivity.send.get(id);
		}
		String method = "";
		if(MenuActivity.method != null && MenuActivity.method.size() > id){
			method = MenuActivity.method.get(id);
		}
		if(send != null && send.length() > 0 && method != null && method.length() > 0){
			// The message always carries an empty string argument.
			UnityPlayer.UnitySendMessage(send, method, "");
			this.finish();
		}
		return false;
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu){
		super.onOptionsMenuClosed(menu);
		// Closing the menu by any means ends the activity, returning to the Unity activity.
		this.finish();
	}
}
