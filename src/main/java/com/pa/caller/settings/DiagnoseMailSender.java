/*
 * Adapts the bug report callback to DiagnoseFragment, turning a typed report into its mail intent.
 */
package com.pa.caller.settings;

class DiagnoseMailSender implements BugReportCallback {
	final DiagnoseFragment fragment;
	
	DiagnoseMailSender(final DiagnoseFragment diagnoseFragment) {
		fragment = diagnoseFragment;
	}
	
	@Override
	public void sendReport(String msg) {
		fragment.sendMail(msg);
	}
}
