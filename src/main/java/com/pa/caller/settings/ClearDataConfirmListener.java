/*
 * Positive-button handler for the clear-data warning opened from GeneralSettingsFragment. It wipes
 * stored settings and then closes the host activity.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

import com.pa.caller.core.Settings;

class ClearDataConfirmListener implements DialogInterface.OnClickListener {
	final ClearDataPreferenceClickListener listener;
	
	ClearDataConfirmListener(final ClearDataPreferenceClickListener clearDataPreferenceClickListener) {
		listener = clearDataPreferenceClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Settings.resetAllSettings(listener.fragment.getActivity());
		
		// Finishes the activity only after the reset call has returned, so the screen closes with
		// the settings already reset.
		listener.fragment.getActivity().finish();
	}
}
