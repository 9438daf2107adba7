/*
 * Requests a garbage collection each time the dialog it is attached to is dismissed, and shows any
 * exception thrown by that call as a long toast.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;
import android.widget.Toast;

class GcOnDismissListener implements DialogInterface.OnDismissListener {
    final Virupangal activity;

    GcOnDismissListener(Virupangal virupangal) {
        activity = virupangal;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            System.gc();
        } catch (Exception e) {
            Toast.makeText(activity.getBaseContext(), e.toString() + "ere", Toast.LENGTH_LONG).show();
        }
    }
}
