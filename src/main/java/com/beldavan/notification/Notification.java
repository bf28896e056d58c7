/*
 * Schedules, posts and cancels local notifications for an app hosted by Unity.
 * setNotificationSchedule stores the id, ticker, title, text and shown time as extras on a
 * broadcast intent and sets an RTC alarm for it. When the alarm fires, onReceive reads those
 * extras back, builds a launcher intent for the proxy activity, and setNotification posts a
 * notification under the same id. cancelNotificationSchedule rebuilds a matching broadcast
 * PendingIntent to drop the alarm, while cancelNotification and cancelNotificationAll clear
 * notifications already posted. Each public method posts its work to the UI thread of
 * UnityPlayer.currentActivity and does nothing while that activity is null.
 */
package com.beldavan.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.torsaria.referrer.R;
import com.unity3d.player.UnityPlayer;

public class Notification extends BroadcastReceiver {

	/**
	 * Activity opened when the notification is tapped, looked up inside the receiving app's own
	 * package.
	 */
	private static final String MAIN_ACTIVITY = "com.unity3d.player.UnityPlayerProxyActivity";
	/**
	 * This key has no id suffix, so onReceive can read the id first and then build the suffixed
	 * keys from it.
	 */
	private static final String ID = "notification_id";
	/**
	 * The prefixes below get the id appended, so id 3 stores its title under
	 * "notification_title_3".
	 */
	private static final String TICKER = "notification_ticker_";
	private static final String TITLE = "notification_title_";
	private static final String TEXT = "notification_text_";
	private static final String WHEN = "notification_when_";
	/**
	 * Used as the intent's MIME type, so intents for different ids never compare equal when
	 * PendingIntents are matched, since that comparison ignores extras.
	 */
	private static final String TYPE = "notification_type_";

	/**
	 * when is the timestamp shown on the notification; time is the wall-clock moment, in
	 * milliseconds, at which the alarm fires.
	 */
	public void setNotificationSchedule(final int id, final String ticker, final String title, final String text, final long when, final long time) {
		if (UnityPlayer.currentActivity != null) {
			try {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Checked again because currentActivity can change between posting the
							// runnable and running it.
							if (UnityPlayer.currentActivity != null) {
								Log.d("NotificationManager.setNotificationSchedule", "NotificationManager.setNotificationSchedule");
								Intent intent = new Intent(UnityPlayer.currentActivity, Notification.class);
								intent.putExtra(ID, id);
								intent.putExtra(TICKER + id, ticker);
								intent.putExtra(TITLE + id, title);
								intent.putExtra(TEXT + id, text);
								intent.putExtra(WHEN + id, when);
								intent.setType(TYPE + id);
								// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same
								// id and type, so scheduling an id again replaces the old extras.
								PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
								AlarmManager am = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
								// RTC does not wake a sleeping device; the alarm is delivered on
								// the next wake after time.
								am.set(AlarmManager.RTC, time, pendingIntent);
							}
						} catch(Exception e) {
							Log.e("NotificationManager.setNotificationSchedule", "NotificationManager.setNotificationSchedule : error");
						}
					}
				});
			} catch(Exception e) {
				Log.e("NotificationManager.setNotificationSchedule", "NotificationManager.setNotificationSchedule : error");
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.d("NotificationManager.onReceive", "NotificationManager.onReceive");
			
			// With no extras this is null, the next line throws, and the catch only logs.
			Bundle extras = intent.getExtras();
			// A missing id reads as 0.
			int id = extras.getInt(ID);
			
			Intent notificationIntent = new Intent();
			notificationIntent.setAction(Intent.ACTION_MAIN);
			
			ComponentName componentName = new ComponentName(context.getPackageName(), MAIN_ACTIVITY);
			notificationIntent.setComponent(componentName);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// These flags let the tap start a new task or bring the app's existing task forward.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			this.setNotification(context, notificationIntent, id, extras.getString(TICKER + id), extras.getString(TITLE + id), extras.getString(TEXT + id), extras.getLong(WHEN + id));
		} catch(Exception e) {
			Log.e("NotificationManager.onReceive", "NotificationManager.onReceive: error");
		}
	}

	private void setNotification(Context context, Intent intent, int id, String ticker, String title, String text, long when) {
		try {
			Log.d("NotificationManager.setNotification", "NotificationManager.setNotification");
			// The id serves as the request code, so each notification gets its own content
			// PendingIntent.
			PendingIntent pi = PendingIntent.getActivity(context, id, intent, 0);
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentIntent(pi);
			builder.setTicker(ticker);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setLargeIcon(icon);
			builder.setWhen(when);
			// DEFAULT_ALL turns on the default sound, vibration and lights; auto-cancel removes
			// the notification once tapped.
			builder.setDefaults(NotificationCompat.DEFAULT_ALL);
			builder.setAutoCancel(true);
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			android.app.Notification n = builder.build();
			// Posting again with the same id replaces the earlier notification;
			// cancelNotification(id) removes it by that id.
			nm.notify(id, n);
		} catch(Exception e) {
			Log.e("NotificationManager.setNotification", "NotificationManager.setNotification : error");
		}
	}

	/**
	 * Removes only notifications already posted by this app; alarms set by setNotificationSchedule
	 * stay in place.
	 */
	public void cancelNotificationAll(){
		if (UnityPlayer.currentActivity != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						Log.d("Notification.cancelNotificationAll:", "Notification.cancelNotificationAll");
						NotificationManager nm = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
						if(nm != null){
							nm.cancelAll();
						}
					}catch(Exception e) {
						Log.e("Notification.cancelNotificationAll:", "Notification.cancelNotificationAll : error");
					}
				}
			});
		}
	}

	public void cancelNotification(final int id) {
		if (UnityPlayer.currentActivity != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						Log.d("Notification.cancelNotification:", "Notification.cancelNotification");
						NotificationManager nm = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
						if(nm != null){
							nm.cancel(id);
						}
					} catch(Exception e) {
						Log.e("Notification.cancelNotification:", "Notification.cancelNotification : error");
					}
				}
			});
		}
	}

	public void cancelNotificationSchedule(final int id) {
		if (UnityPlayer.currentActivity != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						Log.d("Notification.cancelNotificationSchedule:", "Notification.cancelNotificationSchedule");
						AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
						// Must match the broadcast PendingIntent built in setNotificationSchedule
						Intent intent = new Intent(UnityPlayer.currentActivity, Notification.class);
						// Extras are left out because PendingIntent matching ignores them; the
						// type and request code are what must match.
						intent.setType(TYPE + id);
						PendingIntent pi = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent, 0);
						// Removes the alarm; cancelling the PendingIntent as well invalidates it
						// for any other holder.
						am.cancel(pi);
						pi.cancel();
					} catch(Exception e) {
						Log.e("Notification.cancelNotificationSchedule:", "Notification.cancelNotificationSchedule : error");
					}
				}
			});
		}
	}
}
