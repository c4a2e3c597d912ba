/*
 * Stand-in for the analytics service's tracker (com.google.android.gms.analytics): a hit is
 * written to the log with the current screen name and goes nowhere else.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final int configResId;
	private String screenName;

	Tracker(int configResId) {
		this.configResId = configResId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> fields = new HashMap<String, String>(hit);
		if (screenName != null) {
			// The library keeps the screen name under its &cd key, not screen.
			fields.put("screen", screenName);
		}
		Log.i("Analytics", "tracker " + configResId + " hit " + fields);
	}
}
