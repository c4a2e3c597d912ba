/*
 * Builds the SMS alert preference screen from the sms_prefs XML and attaches the reset listener to
 * its defaults preference. It sets the action bar title and home arrow, and the home button pops
 * this fragment.
 */
package com.pa.caller.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.pa.caller.lite.R;

public class SmsSettingsFragment extends PreferenceFragment {

	/**
	 * Created with this fragment so the dialog it builds can use the fragment's activity.
	 */
	Preference.OnPreferenceClickListener clickListener = new SmsClearDataClickListener(this);
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		addPreferencesFromResource(R.xml.sms_prefs);
		
		// This relies on sms_prefs defining this key. If the key is missing, the next line throws
		// NullPointerException.
		Preference clearSettings = getPreferenceManager().findPreference("prefDefaultsSMS");
		
		clearSettings.setOnPreferenceClickListener(clickListener);
		
		// Errors from a missing AppCompat action bar are ignored, leaving the title unchanged.
		try
		{
			((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.sms_alert_settings);
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		catch(Exception ex)
		{
			
		}
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		if(item.getItemId() == android.R.id.home)
		{
			try
			{
				// Any exception from the pop is swallowed, and the item still reaches super.
				getFragmentManager().popBackStack();
			}
			catch(Exception ex)
			{}
		}
		
		return super.onOptionsItemSelected(item);
	}
}
