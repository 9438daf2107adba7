/*
 * Dialog button handler with an empty onClick, for buttons whose only effect is what the dialog
 * itself does on a press.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final Virupangal activity;

    NoOpDialogClickListener(Virupangal virupangal) {
        activity = virupangal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
