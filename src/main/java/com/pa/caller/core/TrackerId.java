/*
 * Keys AnalyticsTracker's tracker map; APP_TRACKER is the only constant.
 */
package com.pa.caller.core;

public enum TrackerId {
	
	APP_TRACKER
}
