package com.beldavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beldavan.ad.AdBase;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Sets up what Unity gives the plug-in: a started game activity in UnityPlayer.currentActivity, and
 * no messages yet. Each test has a new activity, so the overlay that AdBase keeps for the one game
 * activity is dropped too.
 */
public abstract class PluginTest {
	protected Activity activity;

	@Before
	public void startGame() throws Exception {
		// setup() creates, starts and resumes the activity, so views can be attached to its
		// content.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		UnityPlayer.messages.clear();
		// A private static field, reached by reflection. Renaming it in AdBase makes this throw
		// NoSuchFieldException.
		Field overlay = AdBase.class.getDeclaredField("relativeLayout");
		overlay.setAccessible(true);
		overlay.set(null, null);
	}

	/**
	 * Runs the work queued on the main looper, so posted UI work is done before anything is
	 * checked.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
