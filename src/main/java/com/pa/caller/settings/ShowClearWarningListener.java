/*
 * Yes-button handler for the diagnostics completion dialog. It opens the clear-data warning,
 * chaining a second dialog.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

class ShowClearWarningListener implements DialogInterface.OnClickListener {
	final DiagnoseFragment fragment;
	
	ShowClearWarningListener(final DiagnoseFragment diagnoseFragment) {
		fragment = diagnoseFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.showClearDataWarning();
	}
}
