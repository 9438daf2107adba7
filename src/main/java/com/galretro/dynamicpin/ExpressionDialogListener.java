/*
 * Preference click handler that opens a dialog titled by the sae string and listing the
 * expressions string array. The chosen item goes to an ExpressionItemListener, which reaches the
 * fragment through this object.
 */
package com.galretro.dynamicpin;

import android.app.AlertDialog;
import android.preference.Preference;

import mrs.dp.ap.R;

class ExpressionDialogListener implements Preference.OnPreferenceClickListener {
    final ExpressionPreferenceFragment fragment;

    ExpressionDialogListener(ExpressionPreferenceFragment fragment){
         this.fragment=fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.sae));

        builder.setItems(R.array.expressions, new ExpressionItemListener(this));
        AlertDialog alert = builder.show();

        return false;
    }
}
