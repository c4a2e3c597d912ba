/*
 * Spinner listener that turns the chosen language name into its Locale, saves it through
 * LocalePrefs and logs an analytics event.
 */
package com.pa.caller.settings;

import android.view.View;
import android.widget.AdapterView;

import com.pa.caller.core.AnalyticsTracker;
import com.pa.caller.core.LocalePrefs;
import com.pa.caller.core.TrackerId;

import java.util.Locale;

class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
	final TtsSettingsFragment owner;
	
	LanguageSelectedListener(TtsSettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the fragment's language spinner counts. The position indexes owner.languages, the
		// list the adapter was built from, and the name is looked up in languageLocales. The event
		// records the engine name, the language and the position.
		if (parent == owner.languageSpinner) {
			String lang = (String) owner.languages.get(position);
			LocalePrefs.saveLocale(owner.getActivity(), (Locale) owner.languageLocales.get(lang));
			AnalyticsTracker.getInstance(owner.getActivity(), TrackerId.APP_TRACKER)
				.trackEvent("Lang Settings",
					LocalePrefs.getTtsEngineName(owner.getActivity()),
					lang,
					Long.valueOf(position));

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
