/*
 * Stand-in for the analytics service's client (com.google.android.gms.analytics), which no
 * registry serves here. It holds only what com.pa.caller.core.AnalyticsTracker calls: one
 * instance for the application, and a Tracker for a tracker configuration resource.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * The library loads tracker settings from this XML resource; here the id only labels the log
	 * line.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker(configResId);
	}
}
