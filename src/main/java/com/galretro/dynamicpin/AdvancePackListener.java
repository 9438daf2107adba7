/*
 * Dialog button handler that starts a purchase, through the activity's billing helper, of the
 * product named by the apack string.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;

import mrs.dp.ap.R;

class AdvancePackListener
		implements DialogInterface.OnClickListener {
	final Virupangal activity;

	AdvancePackListener(Virupangal activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog,
			int id) {
		activity.billing.purchase(activity,
				activity.getString(R.string.apack));
	}
}
