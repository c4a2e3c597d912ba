/*
 * Negative-button handler for the clear-data warning. It does nothing itself, and the AlertDialog
 * button click closes the dialog anyway.
 */
package com.pa.caller.settings;

import android.content.DialogInterface;

class ClearDataCancelListener implements DialogInterface.OnClickListener {
	final ClearDataPreferenceClickListener listener;
	
	ClearDataCancelListener(final ClearDataPreferenceClickListener clearDataPreferenceClickListener) {
		listener = clearDataPreferenceClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{}
}
