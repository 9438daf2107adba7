/*
 * Dialog button handler that starts a purchase of the product named by the bpack string resource,
 * through the Expression activity's billing helper.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;

import mrs.dp.ap.R;

class BpackDialogClickListener implements DialogInterface.OnClickListener {
    final Expression activity;

    BpackDialogClickListener(Expression activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.billingHelper.purchase(activity, activity.getString(R.string.bpack));
    }
}
