/*
 * Checks that Analytics sends page views, events and purchases to Google Analytics, all on the
 * tracker of the first tracking id used, with the screen name carried into later hits.
 */
package com.beldavan.googleplayservices;

import static org.junit.Assert.assertEquals;

import com.beldavan.PluginTest;
import com.google.analytics.tracking.android.GoogleAnalytics;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15, analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends PluginTest {
	@Test
	public void everyHitGoesOnTheFirstTrackingIdsTracker() {
		Analytics analytics = new Analytics();
		analytics.TrackPageView("UA-15-1", "Title");
		analytics.TrackEvent("UA-15-2", "Shop", "Open", "Gems", 5);
		analytics.TrackPurchase("UA-15-1", "T1", "Gem", 210);

		// All four hits sit on UA-15-1 even though the event named UA-15-2; the purchase sends two
		// hits, a transaction and an item.
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity).getTracker("UA-15-1").getSentHits();
		assertEquals(4, hits.size());
		assertEquals("{&cd=Title, &t=appview, &tid=UA-15-1}", new TreeMap<String, String>(hits.get(0)).toString());
		assertEquals("{&cd=Title, &ea=Open, &ec=Shop, &el=Gems, &ev=5, &t=event, &tid=UA-15-1}", new TreeMap<String, String>(hits.get(1)).toString());
		// TreeMap sorts the keys so the string is stable. A purchase of 210 is sent in JPY with
		// tax 10.0 and shipping 0.0, and the item hit uses the name as its SKU, price 210.0 and
		// quantity 1.
		assertEquals("{&cd=Title, &cu=JPY, &t=transaction, &ta=In-app Store, &ti=T1, &tid=UA-15-1, &tr=210.0, &ts=0.0, &tt=10.0}",
				new TreeMap<String, String>(hits.get(2)).toString());
		assertEquals("{&cd=Title, &cu=JPY, &ic=Gem, &in=Gem, &ip=210.0, &iq=1, &iv=Game expansions, &t=item, &ti=T1, &tid=UA-15-1}",
				new TreeMap<String, String>(hits.get(3)).toString());
	}
}
