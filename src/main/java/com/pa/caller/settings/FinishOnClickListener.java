/*
 * Dialog button handler that resets the SMS settings through Settings, then finishes the activity
 * hosting the owning listener's fragment.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

import com.pa.caller.core.Settings;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final SmsClearDataClickListener owner;
	
	FinishOnClickListener(SmsClearDataClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        Settings.resetSmsSettings(owner.fragment.getActivity());
        owner.fragment.getActivity().finish();
	}

}
