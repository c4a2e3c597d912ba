/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final SmsClearDataClickListener owner;
	
	NoOpClickListener(SmsClearDataClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
