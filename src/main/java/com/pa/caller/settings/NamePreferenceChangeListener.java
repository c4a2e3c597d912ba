/*
 * Keeps a list preference's summary showing its latest value: on every change the new value
 * becomes the summary text before the preference stores it.
 */
package com.pa.caller.settings;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Attached to namePreference; copies the chosen value into the summary.
 */
class NamePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final GeneralSettingsFragment settingsFragment;
	final ListPreference namePreference;
	
	NamePreferenceChangeListener(final GeneralSettingsFragment generalSettingsFragment, final ListPreference name_pref) {
		settingsFragment = generalSettingsFragment;
		namePreference = name_pref;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{							
		// Assumes a ListPreference delivers its new value as a String. Returning true lets the
		// value be saved.
		namePreference.setSummary((CharSequence) newValue);
		
		return true;
	}
}
