/*
 * Starts FlipTable when its preference is clicked, forwarding a boolean read from the fragment's
 * arguments under the key named by R.string.pstatus.
 */
package com.galretro.dynamicpin.settings;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import com.galretro.dynamicpin.FlipTable;

import mrs.dp.ap.R;

class OpenAppsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    OpenAppsClickListener(SettingsFragment a) {
        fragment = a;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // Defaults to false if the key is absent; if getArguments() returns null, the call
            // throws and the catch shows it as a toast.
            boolean ps = fragment.getArguments().getBoolean(fragment.getString(R.string.pstatus), false);
            fragment.startActivity((new Intent(fragment.getActivity().getBaseContext(), FlipTable.class)).putExtra(fragment.getString(R.string.pstatus), ps).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity().getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
        // false leaves the click to the default preference handling.
        return false;
    }
}
