/*
 * Tests the install-referrer receiver against a local HttpServer on a free port, whose URL goes
 * into the app's meta-data under referrer.url. Each install sends the Play store broadcast, idles
 * the main looper and waits up to two seconds for a body to reach /referrer, so null means nothing
 * was posted. The receiver keeps a sent flag in shared preferences, so a second broadcast in one
 * test posts nothing.
 */
package com.torsaria.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the install referrer, posted to a server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
	private HttpServer server;
	private Application app;
	private Bundle metaData;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which getAddress reads back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/referrer", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				// A length of -1 means the response has no body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
		// The meta-data is changed inside the package info that the shadow package manager holds,
		// which is where the receiver's lookup of referrer.url finds it.
		metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		metaData.putString("referrer.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/referrer");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Sends the Play store's broadcast to the receivers that the manifest registers. */
	private String install(String referrer) throws InterruptedException {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
		// poll returns null if no body arrives within two seconds.
		return posts.poll(2, TimeUnit.SECONDS);
	}

	private SharedPreferences preferences() {
		return app.getSharedPreferences(ReferrerReceiver.SHARED_PREF_REFERRER, Context.MODE_PRIVATE);
	}

	@Test
	public void referrerIsPostedOncePerInstall() throws Exception {
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		// The referrer extra is URL-encoded: utm_source%3D7%26utm_medium%3Dx decodes to
		// utm_source=7&utm_medium=x, and only the source number is posted, as referrer_type=7,
		// followed by the device id.
		assertEquals("referrer_type=7&device_id=358240051111110", install("utm_source%3D7%26utm_medium%3Dx"));
		// The second broadcast posts nothing, whatever its source.
		assertNull(install("utm_source%3D8"));
	}

	@Test
	public void deviceIdFallsBackToTheMacAddress() throws Exception {
		shadowOf(((WifiManager) app.getSystemService(WifiManager.class)).getConnectionInfo()).setMacAddress("0a:1b:2c:3d:4e:5f");
		// With no device id set, the MAC address is sent instead, with its colons encoded as %3A.
		assertEquals("referrer_type=3&device_id=0a%3A1b%3A2c%3A3d%3A4e%3A5f", install("utm_source%3D3"));

		// Also when the phone-state permission isn't granted.
		preferences().edit().clear().commit();
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		assertEquals("referrer_type=4&device_id=0a%3A1b%3A2c%3A3d%3A4e%3A5f", install("utm_source%3D4"));
	}

	@Test
	public void sourceThatIsNotAPositiveNumberSendsNothingButEndsTheInstall() throws Exception {
		assertNull(install("utm_source%3Dnews"));
		// A non-numeric source posts nothing yet still sets the sent flag, so a later valid
		// referrer is ignored.
		assertTrue(preferences().getBoolean(ReferrerReceiver.KEY_SOURCE_SENT_STATUS, false));
		assertNull(install("utm_source%3D7"));
	}

	@Test
	public void missingUrlStopsBeforeAnythingIsStored() throws Exception {
		metaData.remove("referrer.url");
		// Without referrer.url nothing is posted and no flag is written, so a later broadcast that
		// finds the URL can still post.
		assertNull(install("utm_source%3D7"));
		assertFalse(preferences().contains(ReferrerReceiver.KEY_SOURCE_SENT_STATUS));
	}
}
