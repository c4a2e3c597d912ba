/*
 * Wraps Google Analytics for sending screen views and events. getInstance builds the object, whose
 * constructor creates a tracker configured from the R.xml.analytics resource and stores it in a
 * map keyed by TrackerId. trackScreen and trackEvent then send their hits through that tracker.
 */
package com.pa.caller.core;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pa.caller.lite.R;

import java.util.HashMap;

public class AnalyticsTracker {
	
	  private Tracker tracker;
	  private GoogleAnalytics analytics;
	  private static AnalyticsTracker instance;
	  HashMap trackers = new HashMap();
	   
	  private AnalyticsTracker (Context context, TrackerId trackerId)
	  {
		  // A tracker is created only when the map lacks this id, so a repeated id reuses the
		  // stored one.
		  if(!trackers.containsKey(trackerId))
		  {
			  Tracker t =  GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
			  trackers.put(trackerId, t);
		  }
		  tracker = (Tracker) trackers.get(trackerId);
	  }

	  public static AnalyticsTracker getInstance (Context context, TrackerId trackerId)
	  {
		  if(instance == null || instance.analytics == null)
			  instance = new AnalyticsTracker(context, trackerId);
		  return instance;
	  }
	  
	  public void trackScreen (String screen)
	  {
		  tracker.setScreenName(screen);
		  tracker.send(new HitBuilders.AppViewBuilder().build());
	  }
	  
	  public void trackEvent (String category, String action, String label, Long value)
	  {
		  tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	  }
}
