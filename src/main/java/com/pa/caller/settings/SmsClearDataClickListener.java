/*
 * Handles taps on the SMS settings reset preference by showing a warning dialog. OK and Cancel are
 * given FinishOnClickListener and NoOpClickListener, each built with this listener.
 */
package com.pa.caller.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.pa.caller.lite.R;

class SmsClearDataClickListener implements Preference.OnPreferenceClickListener {
	final SmsSettingsFragment fragment;
	
	SmsClearDataClickListener(final SmsSettingsFragment smsSettingsFragment) {
		fragment = smsSettingsFragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		boolean flag = false;
		
		// The key is checked because this listener could be attached to other preferences. Only
		// this key opens the dialog.
		if(preference.getKey().equals("prefDefaultsSMS"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			
			builder.setTitle("Warning!");
			builder.setMessage(R.string.clear_data_warning);
			builder.setPositiveButton("OK", new FinishOnClickListener(this));
			builder.setNegativeButton("Cancel", new NoOpClickListener(this));
			
			builder.show();
			
			flag = true;
		}
		
		// True reports the click as handled. False, for any other key, lets default handling
		// continue.
		return flag;
	}
}
