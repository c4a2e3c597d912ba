/*
 * Click listener for the "prefDefaultsCall" preference. On that key it shows a warning dialog: OK
 * resets the settings and closes the activity, and Cancel does nothing.
 */
package com.pa.caller.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.pa.caller.lite.R;

class DefaultsClickListener implements Preference.OnPreferenceClickListener {
	final CallAlertSettingsFragment owner;
	
	DefaultsClickListener(CallAlertSettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The key match ignores case. Any other key, including "chkEnableCallAlert", returns false
		// so default handling goes on.
		if (preference.getKey().equalsIgnoreCase("prefDefaultsCall")) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
			builder.setTitle("Warning!");
			builder.setMessage(R.string.clear_data_warning);
			builder.setPositiveButton("OK", new ClearDataPositiveListener(this));
			builder.setNegativeButton("Cancel", new ClearDataNegativeListener(this));
			builder.show();
			return true;
        }
        else if (preference.getKey().equals("chkEnableCallAlert")) {
		}
        return false;
	}

}
