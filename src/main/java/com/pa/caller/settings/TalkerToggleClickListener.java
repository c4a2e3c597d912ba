/*
 * Turns the talker on or off from the home toggle and saves the new state.
 */
package com.pa.caller.settings;

import android.view.View;

import com.pa.caller.core.Settings;

class TalkerToggleClickListener implements View.OnClickListener {
	final HomeMenuFragment fragment;
	
	TalkerToggleClickListener(final HomeMenuFragment homeMenuFragment) {
		fragment = homeMenuFragment;
	}

	@Override
	public void onClick(View v)
	{
		if(v == fragment.talkerToggle)
		{
			// A ToggleButton flips its own checked state on click. Flipping the field and then
			// calling refreshToggle keeps the button tied to the field.
			fragment.talkerEnabled = !fragment.talkerEnabled;
			
			
			fragment.refreshToggle();

			// The new state is saved before disableTalkerBroadcast is called.
			Settings.setTalkerEnabled(fragment.getActivity(), fragment.talkerEnabled);
			Settings.disableTalkerBroadcast(fragment.getActivity());
						
		}	
	}
}
