/*
 * Dialog button handler that calls practice.finishAndNext(false) on any press, ignoring which
 * button it was.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;

class PracticeDialogClickListener implements DialogInterface.OnClickListener {
    final Practice practice;

    PracticeDialogClickListener(Practice practice) {
        this.practice = practice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        practice.finishAndNext(false);
    }
}
