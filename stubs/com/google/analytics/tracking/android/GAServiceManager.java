// Stand-in for the Google Analytics v3 SDK's dispatcher (served nowhere): hits stay in their
// Tracker, so there is nothing to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	public void dispatchLocalHits() {
	}
}
