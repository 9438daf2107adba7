/*
 * View click handler that starts the Virupangal activity from FlipTable's base context in a new
 * task, with the boolean extra "vangava" set to true.
 */
package com.galretro.dynamicpin;

import android.content.Intent;
import android.view.View;

class StartVirupangalClickListener implements View.OnClickListener {
    final FlipTable flipTable;

    StartVirupangalClickListener(FlipTable flipTable) {
        this.flipTable = flipTable;
    }

    public void onClick(View v) {
        flipTable.startActivity(new Intent(flipTable.getBaseContext(), Virupangal.class).putExtra("vangava", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
