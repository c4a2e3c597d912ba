package com.pa.caller.settings;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Attached to namePreference; copies the chosen value into the summary.
 */
class LanguagePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final GeneralSettingsFragment settingsFragment;
	final ListPreference languagePreference;
	
	LanguagePreferenceChangeListener(final GeneralSettingsFragment generalSettingsFragment, final ListPreference name_pref) {
		settingsFragment = generalSettingsFragment;
		languagePreference = name_pref;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{							
		// Assumes a ListPreference delivers its new value as a String. Returning true lets the
		// value be saved.
		languagePreference.setSummary((CharSequence) newValue);
		
		return true;
	}
}
