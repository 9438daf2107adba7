/*
 * View click handler that asks the FlipTable activity to show its lock dialog.
 */
package com.galretro.dynamicpin;

import android.view.View;

class FlipTableClickListener implements View.OnClickListener {
    final FlipTable flipTable;

    FlipTableClickListener(FlipTable flipTable) {
        this.flipTable = flipTable;
    }

    public void onClick(View v) {
        flipTable.showLockDialog();
    }
}
