/*
 * Dialog button handler whose click does nothing; it keeps the Expression reference but never
 * reads it.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final Expression activity;

    EmptyDialogClickListener(Expression activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
