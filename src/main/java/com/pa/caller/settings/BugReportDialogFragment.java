/*
 * Shows a titled dialog with a message box and Send and Cancel buttons. Both buttons share one
 * BugReportClickListener that reads messageInput and reportCallback from this fragment. A caller
 * sets the callback before showing the dialog, and that callback receives the typed text.
 */
package com.pa.caller.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pa.caller.lite.R;

public class BugReportDialogFragment extends DialogFragment {

	/**
	 * Set through setReportCallback before showing. It stays null if no caller sets it.
	 */
	BugReportCallback reportCallback;
	EditText messageInput;
	/**
	 * Created with this fragment, so a click can reach messageInput and reportCallback directly.
	 */
	private View.OnClickListener clickListener = new BugReportClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle state)
	{
		return inflater.inflate( R.layout.dialog_contact_dev, container, false);
	}
	
	@Override
	public void onViewCreated(View view,Bundle state)
	{
		super.onViewCreated(view, state);
		view.findViewById(R.id.btnSend).setOnClickListener(clickListener);
		view.findViewById(R.id.btnCancel).setOnClickListener(clickListener);
		// Bound here, after the listeners are attached. A click can only happen once the view
		// exists, so the listener always finds this field set.
		messageInput = (EditText) view.findViewById(R.id.editBugReport);
	}
	
	public void setReportCallback(BugReportCallback callback){
		reportCallback = callback;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle state)
	{
		Dialog dialog = super.onCreateDialog(state);
		// Titles the dialog with the app name instead of leaving the default window untitled.
		dialog.setTitle(R.string.app_name);
		
		return dialog;
	}
	
}
