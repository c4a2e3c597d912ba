/*
 * Routes every tap on the diagnostics screen. It either runs checks on the fragment, hands a code
 * to the host activity's Callback, or opens the bug report dialog.
 */
package com.pa.caller.settings;

import android.view.View;

import com.pa.caller.lite.R;

class DiagnoseClickListener implements View.OnClickListener {
	final DiagnoseFragment fragment;
	
	DiagnoseClickListener(final DiagnoseFragment diagnoseFragment) {
		fragment = diagnoseFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.btnStartDiagnose:
				fragment.updateStatusIcons();
				// no break: continues to the TTS check
				
			case R.id.txtTTSStatusDiag:
				if(!fragment.ttsEnabled)
					fragment.openTtsInstall();
				
				break;
				
			case R.id.txtCallStatusDiag:
				// The codes 1, 2 and 3 go to the same navigator that receives home-grid positions.
				fragment.navigator.onResult(1);
					
				break;
				
				
			case R.id.txtSMSStatusDiag:
				fragment.navigator.onResult(2);
				
				break;
				
			case R.id.txtLanguageDiag:
			case R.id.rlLangDiag:
				fragment.navigator.onResult(3);
				
				break;
				
			// The dialog's callback is the fragment's mailSender, so a sent report ends in
			// DiagnoseFragment.sendMail.
			case R.id.btnMail:
				{
				BugReportDialogFragment dialog = new BugReportDialogFragment();
				dialog.setReportCallback(fragment.mailSender);
				dialog.show(fragment.getActivity().getSupportFragmentManager(), "Bug Report");
				}
				break;
				
		}
	}
}
