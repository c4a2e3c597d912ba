/*
 * Preference screen for call alerts. It sets the action bar title, loads call_prefs, and attaches
 * DefaultsClickListener to "prefDefaultsCall" and CallAlertChangeListener to "chkEnableCallAlert".
 * It pops itself off the back stack when the home button is pressed.
 */
package com.pa.caller.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.pa.caller.lite.R;

public class CallAlertSettingsFragment extends PreferenceFragment {

	private Preference.OnPreferenceClickListener defaultsListener = new DefaultsClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception here, such as a missing action bar or preference, is swallowed and skips
		// the remaining steps. The options menu is still enabled below.
		try
		{
			((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.call_alert_settings);
			addPreferencesFromResource(R.xml.call_prefs);
			
			Preference p = getPreferenceManager().findPreference("prefDefaultsCall");
			p.setOnPreferenceClickListener(defaultsListener);
			p = getPreferenceManager().findPreference("chkEnableCallAlert");
			p.setOnPreferenceChangeListener(new CallAlertChangeListener(this));
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}catch(Exception ex){
        }

        setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 if (item.getItemId() == android.R.id.home){
             try {
                 getFragmentManager().popBackStack();
             } catch (Exception ex){
             }
         }

		return super.onOptionsItemSelected(item);
	}
}
