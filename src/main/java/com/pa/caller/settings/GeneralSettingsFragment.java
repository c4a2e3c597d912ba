/*
 * Builds the general preference screen from the general_pref XML. It attaches the reset warning to
 * one preference and keeps the name preference's summary in step with the stored value. The home
 * button pops this fragment, and errors from the action bar or from the back stack pop are
 * ignored.
 */
package com.pa.caller.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.pa.caller.core.Settings;
import com.pa.caller.lite.R;

public class GeneralSettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		try
		{
			((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.general_settings);
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		catch(Exception ex)
		{
			
		}
		
		setHasOptionsMenu(true);
		
		addPreferencesFromResource(R.xml.general_pref);
		
		// This relies on general_pref defining this key. If the key is missing, the next line
		// throws NullPointerException.
		Preference clearSettings = getPreferenceManager().findPreference("prefDefaultsGeneral");
		
		clearSettings.setOnPreferenceClickListener(new ClearDataPreferenceClickListener(this));
		
		ListPreference name_pref = (ListPreference) getPreferenceManager().findPreference("namePreference");
		String pref_value = Settings.getStringPref(getActivity(), "namePreference");
		
		// With no stored value, the summary shows the first entry of the name array, so it reads
		// as the default choice instead of blank.
		if(TextUtils.isEmpty(pref_value))
			name_pref.setSummary(getResources().getStringArray(R.array.name_pref_array)[0]);
		else
			name_pref.setSummary(pref_value);
		
		// Later changes are handled by NamePreferenceChangeListener, which is given this fragment
		// and the preference.
		name_pref.setOnPreferenceChangeListener(new NamePreferenceChangeListener(this, name_pref));
	}
	
	@Override
	public void onResume() {
		super.onResume();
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
