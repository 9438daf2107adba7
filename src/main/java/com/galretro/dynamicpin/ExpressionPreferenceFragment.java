/*
 * Preference screen loaded from the expvirupangal resource. The expressions preference opens the
 * chooser dialog, and the personalexpression preference launches Expression directly.
 */
package com.galretro.dynamicpin;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import mrs.dp.ap.R;

public class ExpressionPreferenceFragment  extends PreferenceFragment {
	public final void bindClickToLaunch(String resourceName,
			final Class<?> targeClass) {
		// A missing key makes findPreference return null. The resulting exception is swallowed,
		// which leaves that preference without a click handler.
		try {
			Preference p = this.findPreference(resourceName);
			p.setOnPreferenceClickListener(
					new ExpressionLaunchListener(this,targeClass));
		} catch (Exception e) {
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.expvirupangal);
		Preference pref = findPreference(
				getString(R.string.expressions));

		pref.setOnPreferenceClickListener(
				new ExpressionDialogListener(this));

	}

	@Override
	public void onStart() {

		super.onStart();
		// Runs on every start, so the listener is replaced each time.
		bindClickToLaunch("personalexpression",
				Expression.class);

	}

}
