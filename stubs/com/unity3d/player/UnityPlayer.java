// Stand-in for Unity's UnityPlayer (the host engine, not rebuilt here): it holds the game's activity
// and prints and keeps each message that the plug-in sends to a GameObject.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Each message sent, as "gameObject.method(message)", in the order sent. */
	public static final List<String> messages = new ArrayList<String>();

	/**
	 * Printed and kept, not delivered.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + line);
		messages.add(line);
	}
}
