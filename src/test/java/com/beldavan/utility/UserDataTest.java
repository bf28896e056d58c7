/*
 * Tests UserData's static getters against values planted in Robolectric's system-service shadows
 * and package manager: device id, MAC address, model, package and version, country, the
 * advertising id and lookups of installed apps. The getters take no context; the values are
 * planted on the activity that PluginTest sets as UnityPlayer.currentActivity.
 */
package com.beldavan.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.beldavan.PluginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 16 and 17, device and app data. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest extends PluginTest {
	@Test
	@Config(qualifiers = "ja-rJP")
	public void gettersGiveWhatTheDeviceHolds() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		shadowOf(((WifiManager) activity.getSystemService(WifiManager.class)).getConnectionInfo()).setMacAddress("0a:1b:2c:3d:4e:5f");
		assertEquals("358240051111110", UserData.getDeviceId());
		assertEquals("0a:1b:2c:3d:4e:5f", UserData.getMacAddress());
		assertEquals(Build.MODEL, UserData.getDeviceModel());
		// Package name, version code 1 and version name 1.0 are those Robolectric gives the test
		// app.
		assertEquals("com.torsaria.referrer", UserData.getPackageName());
		assertEquals(1, UserData.getVersionCode());
		assertEquals("1.0", UserData.getVersionName());
		assertEquals("JP", UserData.getCountryCode());
	}

	@Test
	public void advertisingIdComesOnlyOffTheMainThread() throws Exception {
		// Called on the main thread, it returns null.
		assertNull(UserData.getAdvertisingId());
		final String[] ids = new String[2];
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ids[0] = UserData.getAdvertisingId();
				ids[1] = UserData.getAdvertisingId();
			}
		});
		thread.start();
		thread.join();
		assertNotNull(ids[0]);
		// Called twice off the main thread, it returns the same non-null id both times.
		assertEquals(ids[0], ids[1]);
	}

	@Test
	public void installedAppsAreFoundByLabelOrPackageIgnoringCase() {
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.spacegame";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		// The app's label is its nonLocalizedLabel, which the name lookup matches against.
		game.applicationInfo.nonLocalizedLabel = "Space Game";
		shadowOf(activity.getPackageManager()).installPackage(game);

		// Both lookups ignore case, and a similar but different name or package does not match.
		assertTrue(UserData.isExistApplicationFromApplicationName("SPACE game"));
		assertTrue(UserData.isExistApplicationFromPackageName("Com.Example.SpaceGame"));
		assertFalse(UserData.isExistApplicationFromApplicationName("Sea Game"));
		assertFalse(UserData.isExistApplicationFromPackageName("com.example.seagame"));
	}
}
