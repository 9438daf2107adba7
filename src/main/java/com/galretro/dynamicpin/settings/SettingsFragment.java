/*
 * Builds the settings screen from an XML resource and wires two preferences: applications starts
 * FlipTable, and thervumuraigal shows the timing dialog.
 */
package com.galretro.dynamicpin.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import mrs.dp.ap.R;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.applockvirupangal);
        // findPreference returns null for a key missing from the resource, so these keys must
        // match it.
        findPreference("applications").setOnPreferenceClickListener
                (new OpenAppsClickListener(this));
        findPreference("thervumuraigal").setOnPreferenceClickListener
                (new DurationPreferenceClickListener(this));
    }
}
