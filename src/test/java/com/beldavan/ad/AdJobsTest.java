/*
 * Drives each ad and dialog plug-in as a Unity script would and checks two outputs: the messages
 * in UnityPlayer.messages and the views left on screen. Banner-like ads land in one overlay, the
 * first child of the content view, where each box is placed by RelativeLayout size and margins and
 * wraps a container that holds the ad view; interstitials leave the overlay empty. Dialogs are
 * loaded and shown on a separate thread, and the main looper is then idled so the dialog posted
 * there appears.
 */
package com.beldavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldavan.PluginTest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import jp.adlantis.android.AdlantisView;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;
import jp.maru.mrd.IconCell;
import net.nend.android.NendAdIconLayout;
import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 12 and 19, called as a Unity game script calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest extends PluginTest {

	/** The ad views in the shared overlay, each checked to sit in its own box. */
	private View placed(int index, int width, int height, int left, int top) {
		// Returns the box's first child's first child, the ad view itself, after checking the
		// box's width, height, left and top margins.
		ViewGroup overlay = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View box = overlay.getChildAt(index);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
		// Comparing lists shows all four numbers at once when any is wrong.
		assertEquals(Arrays.asList(width, height, left, top), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
		return ((ViewGroup) ((ViewGroup) box).getChildAt(0)).getChildAt(0);
	}

	private int overlaid() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Zero when no overlay has been added yet, otherwise the number of boxes in it.
		return content.getChildCount() == 0 ? 0 : ((ViewGroup) content.getChildAt(0)).getChildCount();
	}

	private static void assertMessages(String... expected) {
		assertEquals(Arrays.asList(expected), UnityPlayer.messages);
	}

	private static void run(AdBase ad, String id, int left, int top, int right, int bottom, String params) {
		ad.load("Ads", id, left, top, right, bottom, params);
		// idle runs the main-thread work that load posted before show is called.
		idle();
		ad.show();
		idle();
	}

	@Test
	public void adMobBannerSitsInItsBoxUntilClosed() {
		MediationManager ad = new MediationManager();
		// Loading twice under one id with a new unit leaves a single box holding the second unit's
		// AdView: the box 10,20 to 330,70 gives a 320x50 BANNER at 10,20.
		run(ad, "b1", 10, 20, 330, 70, "unit-0");
		run(ad, "b1", 10, 20, 330, 70, "unit-1");
		assertEquals(1, overlaid());
		AdView view = (AdView) placed(0, 320, 50, 10, 20);
		assertEquals("unit-1", view.getAdUnitId());
		assertSame(AdSize.BANNER, view.getAdSize());
		ad.close();
		assertEquals(0, overlaid());
		// This banner sends no messages for load, show or close.
		assertMessages();
	}

	/** An interstitial shown before its load finishes shows once it has loaded; a failed load says so. */
	private void showsOnceLoaded(AdBase ad, String params, String failingParams) {
		ad.load("Ads", "i1", 0, 0, 0, 0, params);
		// show comes before idle, while the load is still pending; no message yet shows that show
		// waits for the load.
		ad.show();
		assertMessages();
		idle();
		// After idle the whole sequence arrives together, and the interstitial leaves nothing in
		// the overlay.
		assertMessages("Ads.LoadSuccess(i1)", "Ads.Show(i1)", "Ads.Close(i1)");
		assertEquals(0, overlaid());

		UnityPlayer.messages.clear();
		ad.load("Ads", "i1", 0, 0, 0, 0, failingParams);
		idle();
		assertMessages("Ads.LoadFailure(i1)");
	}

	@Test
	public void adMobInterstitialShowsOnceLoaded() {
		showsOnceLoaded(new AdMobInterstitial(), "unit-1", "_");
	}

	@Test
	public void asterIconLoadsShowsAndCloses() {
		AsterIcon ad = new AsterIcon();
		run(ad, "a1", 0, 100, 200, 150, "media-1");
		assertTrue(placed(0, 200, 50, 0, 100) instanceof IconCell);
		ad.close();
		assertMessages("Ads.LoadSuccess(a1)", "Ads.Show(a1)", "Ads.Close(a1)");
		assertEquals(0, overlaid());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void directTapIconTakesTheLargerSideInDpCappedAt124() {
		// The starter is shared static state; clearing it makes this test's first icon the one
		// that creates it.
		DirectTapManager.starter = null;
		DirectTapIcon ad = new DirectTapIcon();
		run(ad, "d1", 0, 0, 200, 100, "app-1");
		// The DirectTap icon is the container's second child, next to the view that placed
		// returns.
		ViewGroup box = (ViewGroup) placed(0, 200, 100, 0, 0).getParent();
		assertEquals(100, ((com.directtap.DirectTapIcon) box.getChildAt(1)).getIconSize());
		// No Close message because this icon is never closed.
		assertMessages("Ads.LoadSuccess(d1)", "Ads.Show(d1)");

		Object starter = DirectTapManager.starter;
		run(new DirectTapIcon(), "d2", 0, 0, 100, 300, "app-2");
		assertEquals(124, ((com.directtap.DirectTapIcon) ((ViewGroup) placed(1, 100, 300, 0, 0).getParent()).getChildAt(1)).getIconSize());
		// The second icon reuses the starter that the first created.
		assertSame(starter, DirectTapManager.starter);
	}

	@Test
	public void gameFeatIconRefreshesEveryGivenSecondsOr60() {
		GameFeatIcon ad = new GameFeatIcon();
		// The refresh interval is the number after the underscore: x_30 gives 30 seconds.
		ad.load("Ads", "g1", 0, 0, 100, 100, "x_30");
		idle();
		assertEquals(30, ((GameFeatIconView) placed(0, 100, 100, 0, 0)).getLoader().getRefreshInterval());
		ad.show();
		ad.close();
		assertMessages("Ads.LoadSuccess(g1)", "Ads.Show(g1)", "Ads.Close(g1)");

		// No number, a non-numeric one, or 0 all fall back to 60 seconds.
		String[] defaults = { "x", "x_abc", "x_0" };
		for (int i = 0; i < defaults.length; i++) {
			// Checked straight after load, with no idle or show; each new icon adds the next box,
			// so box i belongs to defaults[i].
			new GameFeatIcon().load("Ads", "g", 0, 0, 100, 100, defaults[i]);
			assertEquals(defaults[i], 60, ((GameFeatIconView) placed(i, 100, 100, 0, 0)).getLoader().getRefreshInterval());
		}
	}

	@Test
	public void gameFeatInterstitialReportsShowAndClose() {
		run(new GameFeatInterstitial(), "g2", 0, 0, 0, 0, "");
		assertMessages("Ads.LoadSuccess(g2)", "Ads.Show(g2)", "Ads.Close(g2)");
		assertEquals(0, overlaid());
	}

	@Test
	public void nendIconLoadsShowsAndCloses() {
		NendIcon ad = new NendIcon();
		// 101_key with the box 5,5 to 65,65 gives a 60x60 icon box at 5,5.
		run(ad, "n1", 5, 5, 65, 65, "101_key");
		assertTrue(placed(0, 60, 60, 5, 5) instanceof NendAdIconLayout);
		ad.close();
		assertMessages("Ads.LoadSuccess(n1)", "Ads.Show(n1)", "Ads.Close(n1)");
	}

	@Test
	public void nendInterstitialShowsOnceLoaded() {
		// 101_key loads and 0_key is the params expected to fail.
		showsOnceLoaded(new NendInterstitial(), "101_key", "0_key");
	}

	@Test
	public void checksThatGiveNoViewAndNoLoadSuccess() {
		run(new MediationManager(), "x", 0, 0, 10, 10, "");
		run(new AsterIcon(), "x", 0, 0, 10, 10, "_");
		run(new DirectTapIcon(), "x", 0, 0, 10, 10, "");
		run(new NendIcon(), "x", 0, 0, 10, 10, "abc_key");
		run(new NendIcon(), "x", 0, 0, 10, 10, "101_");
		run(new NendInterstitial(), "x", 0, 0, 10, 10, "101");
		run(new AdMobInterstitial(), "x", 0, 0, 10, 10, "");
		assertEquals(0, overlaid());
		assertMessages();
	}

	@Test
	public void adlantisMediationHandsItsBannerToTheListener() {
		final View[] received = new View[1];
		CustomEventBannerListener listener = new CustomEventBannerListener() {
			@Override
			public void onReceivedAd(View view) {
				received[0] = view;
			}

			@Override
			public void onFailedToReceiveAd() {
			}
		};
		// Three comma-separated parts are an odd count, so no map and no banner reach the
		// listener; the two parts below give PublisherID=pub-1.
		new AdlantisMediation().requestBannerAd(listener, activity, "label", "PublisherID,,PublisherID", null, null, null);
		assertNull(received[0]);
		new AdlantisMediation().requestBannerAd(listener, activity, "label", "PublisherID,pub-1", null, null, null);
		assertEquals("pub-1", ((AdlantisView) received[0]).getPublisherID());
	}

	@Test
	public void stringToMapSkipsEmptyPairsAndRejectsOddCounts() {
		assertNull(Utility.stringToMap("PublisherID,pub-1,x"));
		// Parts pair up as key,value: here the pair with an empty key is dropped, three parts give
		// null, and an empty string gives null.
		assertEquals("{PublisherID=pub-1}", Utility.stringToMap("PublisherID,pub-1,,x").toString());
		assertNull(Utility.stringToMap(""));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void dpAndPixelsConvertAtTheScreenDensity() {
		// xxhdpi is 3 px per dp: 10 dp gives 30 px, and 30 px gives 10 dp.
		assertEquals(30f, Utility.convertDpToPixel(10, activity), 0.001f);
		assertEquals(10f, Utility.convertPixelsToDp(30, activity), 0.001f);
	}

	/** Loads and shows the dialog as Unity does: from its own thread, show right after load. */
	private AlertDialog dialog(final AlertDialogBase ad, final String params) throws InterruptedException {
		// The Unity thread is joined before idle, so all that load and show posted to the main
		// looper runs in that one idle.
		Thread unity = new Thread(new Runnable() {
			@Override
			public void run() {
				ad.load("Dialogs", "q1", 0, "Title", "Message", "Yes", "Game", "OnYes", "y", "", null, null, null,
						"No", "Game", "OnNo", "n", params);
				ad.show();
			}
		});
		unity.start();
		unity.join();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Title|Message", shadow.getTitle() + "|" + shadow.getMessage());
		assertEquals("Yes|No", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "|" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// An empty neutral label leaves that button hidden.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		return dialog;
	}

	private static View viewIn(AlertDialog dialog) {
		// The dialog's custom view wraps the ad view as its first child.
		return ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
	}

	@Test
	public void plainDialogSendsItsButtonsMessage() throws Exception {
		AlertDialogDefault ad = new AlertDialogDefault();
		AlertDialog dialog = dialog(ad, "");
		// The default dialog holds no custom view.
		assertNull(shadowOf(dialog).getView());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Clicking Yes sends the button's target object, method and argument: Game.OnYes(y).
		assertMessages("Dialogs.LoadSuccess(q1)", "Dialogs.Show(q1)", "Game.OnYes(y)");

		dialog = dialog(ad, "");
		// close dismisses the dialog that is showing.
		ad.close();
		idle();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void adMobDialogHoldsABannerOfTheGivenSize() throws Exception {
		// The number after the underscore picks the banner size: 3 gives LEADERBOARD.
		AlertDialog dialog = dialog(new AdMobDialog(), "unit-1_3");
		AdView view = (AdView) viewIn(dialog);
		assertEquals("unit-1", view.getAdUnitId());
		assertSame(AdSize.LEADERBOARD, view.getAdSize());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertMessages("Dialogs.LoadSuccess(q1)", "Dialogs.Show(q1)", "Game.OnNo(n)");

		// 9 falls back to BANNER and an empty number gives MEDIUM_RECTANGLE.
		assertSame(AdSize.BANNER, ((AdView) viewIn(dialog(new AdMobDialog(), "unit-1_9"))).getAdSize());
		assertSame(AdSize.MEDIUM_RECTANGLE, ((AdView) viewIn(dialog(new AdMobDialog(), "unit-1_"))).getAdSize());
	}

	@Test
	public void nendDialogHoldsANendBanner() throws Exception {
		AlertDialog dialog = dialog(new NendDialog(), "101_key");
		assertTrue(viewIn(dialog) instanceof NendAdView);
		// No button was clicked, so only the load and show messages are sent.
		assertMessages("Dialogs.LoadSuccess(q1)", "Dialogs.Show(q1)");
	}
}
