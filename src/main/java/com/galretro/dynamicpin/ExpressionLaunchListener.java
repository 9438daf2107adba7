/*
 * Preference click handler that starts a given activity class in a new task, with the extra
 * fromvirupangal set to true.
 */
package com.galretro.dynamicpin;

import android.content.Intent;
import android.preference.Preference;

class ExpressionLaunchListener implements Preference.OnPreferenceClickListener {
    final ExpressionPreferenceFragment fragment;

    final Class<?> targeClass;

    ExpressionLaunchListener(ExpressionPreferenceFragment fragment,
                             Class<?> targeClass){
        this.fragment=fragment;
        this.targeClass=targeClass;

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        final Intent intent = new Intent().setClass(fragment.getActivity()
                        .getApplicationContext(),
                targeClass);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromvirupangal", true);

        // Any exception from starting the activity, such as an activity that cannot be resolved,
        // is swallowed, so the click does nothing. Returning false reports the click as not
        // handled.
        try {
            fragment.startActivity(intent);
        } catch (Exception ex) {

        }
        return false;
    }
}
