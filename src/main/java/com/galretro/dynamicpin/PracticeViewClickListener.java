/*
 * View click handler that calls practice.finishAndNext(false), the same step
 * PracticeDialogClickListener takes from a dialog button.
 */
package com.galretro.dynamicpin;

import android.view.View;

class PracticeViewClickListener implements View.OnClickListener {
    final Practice practice;

    PracticeViewClickListener(Practice practice) {
        this.practice = practice;
    }

    @Override
    public void onClick(View v) {
        practice.finishAndNext(false);
    }
}
