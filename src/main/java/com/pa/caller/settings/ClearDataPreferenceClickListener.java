/*
 * Opens a warning dialog when the general settings reset preference is tapped. OK wires to
 * ClearDataConfirmListener and Cancel wires to ClearDataCancelListener, and both are given this
 * listener so they can reach the fragment.
 */
package com.pa.caller.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.pa.caller.lite.R;

class ClearDataPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final GeneralSettingsFragment fragment;
	
	ClearDataPreferenceClickListener(final GeneralSettingsFragment generalSettingsFragment) {
		fragment = generalSettingsFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		
		builder.setTitle("Warning!");
		builder.setMessage(R.string.clear_data_warning);
		builder.setPositiveButton("OK", new ClearDataConfirmListener(this));
		builder.setNegativeButton("Cancel", new ClearDataCancelListener(this));
		
		builder.show();
		
		// Returning true marks the click as handled, whichever button the user later chooses.
		return true;
	}
}
