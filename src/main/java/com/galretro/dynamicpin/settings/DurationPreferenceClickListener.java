/*
 * Shows a dialog for picking the verification screen timing when its preference is clicked. It
 * inflates a layout with a spinner, fills it from a string-array resource and preselects the index
 * saved under durationindex. On OK, DurationConfirmListener saves the new index; CANCEL has no
 * listener and only closes the dialog. Any exception while building the dialog is shown as a
 * toast.
 */
package com.galretro.dynamicpin.settings;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import mrs.dp.ap.R;

class DurationPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    DurationPreferenceClickListener(SettingsFragment a) {
        fragment = a;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.browna);
            builder.setTitle("Verification screen timings");
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            final View view = inflater.inflate(R.layout.verificationpreference, null);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getBaseContext());
            // Falls back to 0, the first entry, when no index has been saved yet.
            final int indexvalue = prefs.getInt("durationindex", 0);
            ArrayAdapter<CharSequence> durationspinner = ArrayAdapter.createFromResource(fragment.getActivity(), R.array.durationselection, android.R.layout.simple_spinner_item);
            durationspinner.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            Spinner currentspinner = (Spinner) view.findViewById(R.id.durationindex);
            currentspinner.setAdapter(durationspinner);
            currentspinner.setSelection(indexvalue);
            builder.setView(view);
            // The same prefs and view go to the confirm listener, so it reads the spinner the user
            // changed.
            builder.setPositiveButton("OK", new DurationConfirmListener(this,prefs,view));
            builder.setNegativeButton("CANCEL", null);
            builder.show();

        } catch (Exception e) {
            Toast.makeText(fragment.getActivity().getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}
