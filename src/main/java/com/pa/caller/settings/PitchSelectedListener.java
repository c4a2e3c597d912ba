/*
 * Spinner listener that commits the selected position directly as the "pitch" preference, the same
 * key the pitch seek bar writes.
 */
package com.pa.caller.settings;

import android.view.View;
import android.widget.AdapterView;

class PitchSelectedListener implements AdapterView.OnItemSelectedListener {
	final TtsSettingsFragment owner;
	
	PitchSelectedListener(TtsSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		owner.preferences.edit().putInt("pitch", position)
		.commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
