/*
 * Dialog button handler that starts myservice with the boolean extra lockall set to true, built
 * from the activity's base context, whichever button was pressed.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;
import android.content.Intent;

class LockAllClickListener implements DialogInterface.OnClickListener {
    final Virupangal activity;

    LockAllClickListener(Virupangal virupangal) {
        activity = virupangal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startService((new Intent(activity.getBaseContext(), myservice.class)).putExtra("lockall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
