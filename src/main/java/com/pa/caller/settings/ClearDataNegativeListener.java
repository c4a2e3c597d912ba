/*
 * Cancel button handler for the reset dialog; it does nothing, so pressing it just closes the
 * dialog.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

class ClearDataNegativeListener implements DialogInterface.OnClickListener {
	final DefaultsClickListener owner;
	
	ClearDataNegativeListener(DefaultsClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
