/*
 * Positive-button handler for the diagnostics clear-data warning. It records an analytics event,
 * clears the fragment's stored preferences and finishes the activity.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

import com.pa.caller.core.AnalyticsTracker;
import com.pa.caller.core.TrackerId;

class ClearSettingsListener implements DialogInterface.OnClickListener {
	final DiagnoseFragment fragment;
	
	ClearSettingsListener(final DiagnoseFragment diagnoseFragment) {
		fragment = diagnoseFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The event is sent before the wipe, so it is recorded even though the activity closes
		// immediately afterwards.
		AnalyticsTracker.getInstance(fragment.getActivity(), TrackerId.APP_TRACKER).trackEvent("Diagnostics", "Clear Settings", "Clear", 0L);
		
		fragment.clearSettings();
		
		fragment.getActivity().finish();
	}
}
