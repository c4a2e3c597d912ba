/*
 * Receives the message text a user typed into the bug report dialog.
 */
package com.pa.caller.settings;

public interface BugReportCallback {
	void sendReport(String m);
}
