/*
 * Negative-button handler for the diagnostics completion dialog, with an empty body.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final DiagnoseFragment fragment;
	
	CloseDialogListener(final DiagnoseFragment diagnoseFragment) {
		fragment = diagnoseFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		
	}
}
