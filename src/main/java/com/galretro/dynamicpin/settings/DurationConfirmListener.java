/*
 * Positive-button handler for the verification timing dialog that saves the spinner's chosen
 * position under durationindex in the preferences it was given.
 */
package com.galretro.dynamicpin.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import mrs.dp.ap.R;

    class DurationConfirmListener implements DialogInterface.OnClickListener{
        final DurationPreferenceClickListener parent;
        final SharedPreferences preferences;
    final View view;
    DurationConfirmListener(DurationPreferenceClickListener c,SharedPreferences preferences,View view){
        parent = c;
        this.preferences=preferences;
        this.view=view;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view is the one DurationPreferenceClickListener inflated, so the spinner read here
        // holds the user's choice; the zero-based position saved is read back there as the next
        // preselection.
        preferences.edit().putInt("durationindex",((Spinner) view.findViewById(R.id.durationindex)).getSelectedItemPosition()).commit();
    }
}
