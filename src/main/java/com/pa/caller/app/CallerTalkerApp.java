/*
 * Application subclass whose onCreate only defers to the platform, adding no startup work.
 */
package com.pa.caller.app;

import android.app.Application;

public class CallerTalkerApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
