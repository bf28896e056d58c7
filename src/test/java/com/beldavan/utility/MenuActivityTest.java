/*
 * Tests MenuActivity.Show, which starts MenuActivity with comma-separated labels, icon resource
 * ids, target objects and methods; the started activity opens an options menu whose item ids are
 * the positions in those lists. Choosing an item sends that position's message to Unity and
 * finishes the activity.
 */
package com.beldavan.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.Window;

import com.beldavan.PluginTest;
import com.torsaria.referrer.R;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14, the pop-up menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends PluginTest {
	private static final int ICON = R.drawable.ic_launcher;

	private MenuActivity show(String text, String icon) {
		MenuActivity.Show(text, icon, "Menu,Menu,Menu", "OnStart,OnHelp,OnQuit", ",");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
		// The intent recorded by the launching activity's shadow builds MenuActivity, so its
		// extras reach the menu as if Android had started it.
		return Robolectric.buildActivity(MenuActivity.class, started).setup().get();
	}

	/** The options menu that the activity's window opened. */
	private static Menu opened(MenuActivity activity) throws Exception {
		Window window = activity.getWindow();
		// The options menu is read through the window's private getPanelState method and its menu
		// field, so this depends on the internals of the window class Robolectric provides.
		Method panel = window.getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
		panel.setAccessible(true);
		Object state = panel.invoke(window, Window.FEATURE_OPTIONS_PANEL, false);
		Field menu = state.getClass().getDeclaredField("menu");
		menu.setAccessible(true);
		return (Menu) menu.get(state);
	}

	@Test
	public void choosingAnItemSendsItsMessageAndCloses() throws Exception {
		MenuActivity menu = show("Start,Help,Quit", ICON + "," + ICON + "," + ICON);
		Menu options = opened(menu);
		assertEquals(3, options.size());
		assertEquals("Quit", options.getItem(2).getTitle());
		assertEquals(2, options.getItem(2).getItemId());
		assertTrue(options.getItem(2).getIcon() != null);

		// Item id 2 is Quit: it sends Menu.OnQuit() with an empty argument, and the activity then
		// finishes.
		options.performIdentifierAction(2, 0);
		assertEquals(Arrays.asList("Menu.OnQuit()"), UnityPlayer.messages);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void itemsAreAsManyAsLabelsOrIconEntriesAndEmptyLabelsAreSkipped() throws Exception {
		// Two icon entries limit the three labels to positions 0 and 1, and position 1's empty
		// label is skipped, so only Start remains and id 1 is absent.
		Menu options = opened(show("Start,,Quit", ICON + "," + ICON));
		assertEquals(1, options.size());
		assertEquals("Start", options.getItem(0).getTitle());
		assertNull(options.findItem(1));

		// With an empty icon string all three labels become items.
		assertEquals(3, opened(show("Start,Help,Quit", "")).size());
		// An icon entry that is not a number gives an item with no icon.
		options = opened(show("Start,Help,Quit", "x," + ICON));
		assertEquals(2, options.size());
		assertTrue(options.getItem(0).getIcon() == null && options.getItem(1).getIcon() != null);
	}
}
