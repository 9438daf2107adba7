/*
 * Dialog button handler that closes the FlipTable activity, first letting it finish on an outside
 * touch and then finishing it.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final FlipTable flipTable;

    FinishDialogClickListener(FlipTable flipTable) {
        this.flipTable = flipTable;
    }

    public void onClick(DialogInterface dialog, int which) {
        flipTable.setFinishOnTouchOutside(true);
        flipTable.finish();
    }
}
