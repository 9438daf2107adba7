/*
 * Turns any press on a dialog into a purchase call on the billing object of the Virupangal
 * activity given at construction.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;

import mrs.dp.ap.R;

class BasicPackListener implements DialogInterface.OnClickListener {
    final Virupangal activity;

    BasicPackListener(Virupangal virupangal) {
        activity = virupangal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts a purchase for the string resource bpack, whatever button was pressed.
        activity.billing.purchase(activity, activity.getString(R.string.bpack));
    }
}
