/*
 * Spinner listener that commits the selected position directly as the "speed" preference, the same
 * key the speed seek bar writes.
 */
package com.pa.caller.settings;

import android.view.View;
import android.widget.AdapterView;

class SpeedSelectedListener implements AdapterView.OnItemSelectedListener {
	final TtsSettingsFragment owner;

	SpeedSelectedListener(TtsSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		owner.preferences.edit().putInt("speed", position)
		.commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
