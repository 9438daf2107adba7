/*
 * Shows an edit text for spinner positions 0 to 2, and hides it with GONE, so it takes no layout
 * space, for position 3 and above. Clearing the selection leaves it unchanged.
 */
package com.galretro.dynamicpin;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class SpinnerVisibilityListener implements AdapterView.OnItemSelectedListener {
    final Expression activity;
    final EditText visibilityTarget;

    SpinnerVisibilityListener(Expression activity, EditText visibilityTarget) {
        this.activity = activity;
        this.visibilityTarget = visibilityTarget;
    }

    public void onItemSelected(AdapterView<?> l, View v, int position, long id) {
        if (position > 2) {
            visibilityTarget.setVisibility(View.GONE);
        } else {
            visibilityTarget.setVisibility(View.VISIBLE);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
