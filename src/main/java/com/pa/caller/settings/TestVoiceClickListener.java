/*
 * Test button handler. Blank or whitespace-only input shows the enter_message warning; otherwise
 * the text goes to the fragment's speak, which does nothing until the engine is ready.
 */
package com.pa.caller.settings;

import android.view.View;

import com.pa.caller.core.Settings;
import com.pa.caller.lite.R;

class TestVoiceClickListener implements View.OnClickListener {
	final TtsSettingsFragment owner;

	TestVoiceClickListener(TtsSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String text = owner.testInput.getText().toString();
		if (text == null || text.trim().length() <= 0) {
            Settings.showWarning(owner.getActivity(), owner.getString(R.string.enter_message));
			return;
		}
		owner.speak(text);

	}
}
