/*
 * Change listener for the call alert switch. Any change, whatever its new value, calls
 * Settings.disableTalkerBroadcast and returns true so the change is kept.
 */
package com.pa.caller.settings;

import android.preference.Preference;

import com.pa.caller.core.Settings;

class CallAlertChangeListener implements Preference.OnPreferenceChangeListener {
    final CallAlertSettingsFragment owner;

    CallAlertChangeListener(CallAlertSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Settings.disableTalkerBroadcast(owner.getActivity());
        return true;
    }

}
