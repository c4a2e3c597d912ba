/*
 * Negative-button handler for the diagnostics clear-data warning, with an empty body.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final DiagnoseFragment fragment;
	
	DismissDialogListener(final DiagnoseFragment diagnoseFragment) {
		fragment = diagnoseFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{}
}
