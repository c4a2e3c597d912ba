/*
 * OK button handler for the reset dialog. It resets the delay settings through Settings, then
 * finishes the fragment's hosting activity.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

import com.pa.caller.core.Settings;

class ClearDataPositiveListener implements DialogInterface.OnClickListener {
	final DefaultsClickListener owner;
	
	ClearDataPositiveListener(DefaultsClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        Settings.resetDelaySettings(owner.owner.getActivity());
        owner.owner.getActivity().finish();
	}
}
