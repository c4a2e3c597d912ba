/*
 * Engine-ready callback for the voice settings screen. A failed start is ignored, which leaves the
 * language spinner unfilled.
 */
package com.pa.caller.settings;

import android.speech.tts.TextToSpeech;

import com.pa.caller.core.TtsInitListener;

import java.util.ArrayList;

class TtsInitReceiver implements TtsInitListener {
	final TtsSettingsFragment owner;

	TtsInitReceiver(TtsSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onInitFailed() {
	}

	@Override
	public void onInitSucceeded(TextToSpeech newTts) {	
		// ready must be set first, because getAvailableLanguages returns an empty set until it is
		// true.
		owner.ready = true;	
		// The list order follows the locale map's key set, and spinner positions map back to names
		// through this same list.
		owner.languages = new ArrayList(owner.getAvailableLanguages());
		owner.languageSpinner.setAdapter(owner.createSpinnerAdapter(owner.languages));
		if (owner.languages != null && owner.languages.size() > 0) {
            String selectedLanguage = owner.preferences.getString("lang_sel", "English (United States)");
            // indexOf gives -1 when this engine does not offer the saved name; the first stays selected.
            int index = owner.languages.indexOf(selectedLanguage);
            if (index >= 0)
                owner.languageSpinner.setSelection(index);
        }
		// The language listener is attached only after the spinner has its items and the restored
		// selection.
		owner.languageSpinner.setOnItemSelectedListener(owner.languageSelectedListener);

	}
}
