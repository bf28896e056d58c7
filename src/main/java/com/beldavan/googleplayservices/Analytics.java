package com.beldavan.googleplayservices;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.unity3d.player.UnityPlayer;

/**
 * Holds a single tracker; the first tracking ID used wins, and later calls with other IDs still
 * get that first tracker.
 */
public class Analytics {
	private Tracker tracker;

	/**
	 * Gets the Google Analytics tracker.
	 *
	 * @param trackingId
	 * @return the tracker, or null if trackingId is null or empty
	 */
	public Tracker GetTracker(String trackingId){

		if (trackingId == null || trackingId.length() <= 0) {
			return null;
		}

		if (tracker == null) {
			GoogleAnalytics instance = GoogleAnalytics.getInstance(UnityPlayer.currentActivity);
			tracker = instance.getTracker(trackingId);

			// A dispatch period of 0 turns off periodic dispatch, so pending hits are flushed once
			// right here.
			GAServiceManager.getInstance().setLocalDispatchPeriod(0);
			GAServiceManager.getInstance().dispatchLocalHits();
		}

		return tracker;
	}

	public void TrackPageView(String trackingId, String screenName){
		if (GetTracker(trackingId) != null) {
			// The "&cd" key sets the screen name, which stays on the tracker for later hits.
			GetTracker(trackingId).set("&cd", screenName);
			GetTracker(trackingId).send(MapBuilder.createAppView().build());
		}
	}

	public void TrackEvent(String trackingId, String eventCategory, String eventAction, String eventLabel, long eventValue){
		if (GetTracker(trackingId) != null) {
			GetTracker(trackingId).send(MapBuilder
				.createEvent(eventCategory, eventAction, eventLabel, eventValue)
				.build()
			);
		}
	}

	public void TrackPurchase(String trackingId, String TransactionId, String Item, int price){
		if (GetTracker(trackingId) != null) {
			GetTracker(trackingId).send(MapBuilder.createTransaction(
					TransactionId,	// (String) Transaction ID				取引id
					"In-app Store",	// (String) Affiliation					関連の責任店
					(double)price,	// (Double) Total  						総収益金額
					price - (price / 1.05),// (Double) Tax		税総額
					0.0,	// (Double) shipping						配送料
					"JPY")	// (String) Transaction currency code		総収益の通貨コード
				.build()
			);

			GetTracker(trackingId).send(MapBuilder.createItem(
					TransactionId,		// (String) Transaction ID			取引id
					Item,				// (String) Product name			商品名
					Item,				// (String) Product SKU				商品SKU
					"Game expansions",	// (String) Product category		商品カテゴリ
					(double)price,		// (Double) per-unit price			商品価格
					1L,				// (Long) quantity					商品数量。1つだけ購入された場合、値は1。
					"JPY")				// (String) Item currency code		商品の通貨コード
				.build()
			);
		}
	}
}
