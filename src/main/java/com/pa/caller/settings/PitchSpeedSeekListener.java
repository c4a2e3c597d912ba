/*
 * Seek bar listener shared by the pitch and speed bars. Each progress change is committed at once
 * under "pitch" or "speed", depending on which bar fired. Bars other than these two are ignored.
 */
package com.pa.caller.settings;

import android.widget.SeekBar;

class PitchSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final TtsSettingsFragment owner;

	PitchSpeedSeekListener(TtsSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == owner.pitchSeekBar) {
			owner.preferences.edit().putInt("pitch", progress).commit();
		}
		else if (seekBar == owner.speedSeekBar) {
			owner.preferences.edit().putInt("speed", progress).commit();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
