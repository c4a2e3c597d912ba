/*
 * Handles both buttons of BugReportDialogFragment by reading its package-private input and
 * callback fields. Cancel closes the dialog. Send closes it and forwards the text only when the
 * text is non-empty.
 */
package com.pa.caller.settings;

import android.text.TextUtils;
import android.view.View;

import com.pa.caller.lite.R;

class BugReportClickListener implements View.OnClickListener {
	final BugReportDialogFragment dialogFragment;
	
	BugReportClickListener(final BugReportDialogFragment bugReportDialogFragment) {
		dialogFragment = bugReportDialogFragment;
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.btnCancel)
			dialogFragment.dismiss();
		else if(v.getId() == R.id.btnSend)
		{
			String msg = dialogFragment.messageInput.getText().toString();
			
			// An empty message keeps the dialog open and puts an error on the input. A non-empty
			// one dismisses the dialog before the callback runs, and a null callback means the
			// text is simply dropped.
			if(!TextUtils.isEmpty(msg))
			{
				dialogFragment.dismiss();
				
				if(dialogFragment.reportCallback != null)
				{
					dialogFragment.reportCallback.sendReport(msg);
				}
			}
			else
				dialogFragment.messageInput.setError(dialogFragment.getString(R.string.enter_message));
		}
	}
}
