/*
 * Tests the local-notification plug-in end to end: scheduling sets an RTC alarm whose
 * PendingIntent carries the notification's fields keyed by its id, firing hands that intent to a
 * new Notification receiver, and the receiver posts the notification under the same id. Cancels
 * are checked separately for posted notifications and for pending alarms.
 */
package com.beldavan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;

import com.beldavan.PluginTest;
import com.torsaria.referrer.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Job 13, local notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends PluginTest {
	private final Notification plugin = new Notification();

	private List<ScheduledAlarm> alarms() {
		// Lists the alarms that are still scheduled.
		return shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	/** Delivers an alarm's broadcast to a new receiver, as Android does when it fires. */
	private static void fire(ScheduledAlarm alarm) {
		// A new instance receives the intent, not plugin, so the test holds only if the intent's
		// extras carry everything the receiver needs.
		new Notification().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm.operation).getSavedIntent());
	}

	@Test
	public void scheduledNotificationIsPostedWhenItsAlarmFires() {
		// Arguments: id 3, ticker, title, text, the time shown on the notification (1000) and the
		// alarm time (5000).
		plugin.setNotificationSchedule(3, "Ticker", "Title", "Text", 1000L, 5000L);
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(5000L, alarm.triggerAtTime);
		// Extras are keyed with the id as a suffix, as in notification_title_3.
		assertEquals("Title", shadowOf(alarm.operation).getSavedIntent().getStringExtra("notification_title_3"));

		fire(alarm);
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		android.app.Notification posted = shadowOf(manager).getNotification(3);
		assertEquals("Ticker|Title|Text|1000", posted.tickerText + "|" + shadowOf(posted).getContentTitle() + "|"
				+ shadowOf(posted).getContentText() + "|" + posted.when);
		assertEquals(R.drawable.ic_launcher, posted.getSmallIcon().getResId());
		Intent game = shadowOf(posted.contentIntent).getSavedIntent();
		// Tapping the notification opens the Unity proxy activity in the app's own package.
		assertEquals("com.torsaria.referrer/com.unity3d.player.UnityPlayerProxyActivity", game.getComponent().flattenToString());
	}

	@Test
	public void cancelsRemoveOnlyWhatTheyName() {
		plugin.setNotificationSchedule(3, "T", "Three", "3", 1L, 5000L);
		plugin.setNotificationSchedule(4, "T", "Four", "4", 1L, 6000L);
		fire(alarms().get(0));
		fire(alarms().get(1));
		NotificationManager manager = activity.getSystemService(NotificationManager.class);

		// cancelNotification removes one posted notification, cancelNotificationAll removes every
		// one, and cancelNotificationSchedule removes only the named alarm, so id 4's alarm at
		// 6000 stays.
		plugin.cancelNotification(3);
		assertNull(shadowOf(manager).getNotification(3));
		assertEquals("Four", shadowOf(shadowOf(manager).getNotification(4)).getContentTitle());
		plugin.cancelNotificationAll();
		assertEquals(0, shadowOf(manager).size());

		plugin.cancelNotificationSchedule(3);
		assertEquals(1, alarms().size());
		assertEquals(6000L, alarms().get(0).triggerAtTime);
	}
}
