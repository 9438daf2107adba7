/*
 * Main activity with two action-bar tabs. The first tab shows a SettingsFragment whose arguments
 * carry the purchase state; the second shows an ExpressionPreferenceFragment. A BillingHelper
 * created in onCreate reports back through the BillingHandler callbacks, which set purchaseStatus
 * and may open the purchase dialog. While the activity is resumed, it listens for the al and
 * secure preferences and restarts myservice when either changes. Options menu items route through
 * shareapp to uninstall, share, buy or open the locked-apps dialog that AppLoadTask fills.
 */
package com.galretro.dynamicpin;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galretro.dynamicpin.settings.SettingsFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.galretro.inapp.billing.core.BillingHandler;
import com.galretro.inapp.billing.core.BillingHelper;
import com.galretro.inapp.billing.core.PurchaseDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import mrs.dp.ap.R;

public class Virupangal extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		ActionBar.TabListener, BillingHandler {
	/**
	 * Tab labels in display order. onTabSelected looks for "EXP" in the text, so renaming the
	 * second label changes which fragment appears.
	 */
	final String tabTitles[] = { "APP LOCK", "EXPRESSION" };
	BillingHelper billing;
	int chosenTab;
	ListView listView;
	boolean shownAlockFragment = false;
	/**
	 * purchaseStatus is 0 when nothing is found, 1 after the be product checks out and 2 after the
	 * ae product. buybp and showLockFragment are the readers.
	 */
	int purchaseStatus = 0, counter = 0;
	/**
	 * Set when the ae product is confirmed. The next onCreateOptionsMenu hides the buy item and
	 * resets the flag.
	 */
	boolean justPurchased = false;
	/**
	 * installed, selected and appListAdapter are filled by AppLoadTask off the UI thread.
	 */
	List installed = null;
	private List appList = null;
	AppListAdapter appListAdapter = null;
	HashSet selected;


	// Launcher apps, without this app's own packages
	List getLauncherApps(PackageManager pckManager) {
		// Package names go into a set first, so an app with several launcher activities yields one
		// ApplicationInfo. Any failure returns what was collected so far, possibly an empty list.
		List applist = new ArrayList(0);
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List availableActivities = pckManager.queryIntentActivities(intent,
					0);
			HashSet elm = new HashSet(0);
			ResolveInfo ri;
			Iterator it = availableActivities.iterator();
			while (it.hasNext()) {
				ri = (ResolveInfo) it.next();
				elm.add(ri.activityInfo.packageName);

			}
			elm.remove("com.galretro.dynamicpin");
			elm.remove("mrs.dp.ap");
			elm.remove("mrs.dp.sl");

			it = elm.iterator();
			while (it.hasNext()) {
				String p = (String) it.next();
				// A package removed between the query and this lookup throws NameNotFoundException
				// and is skipped.
				try {
					ApplicationInfo ainfo = pckManager.getApplicationInfo(p,
							PackageManager.GET_META_DATA);
					applist.add(ainfo);
				} catch (PackageManager.NameNotFoundException e2) {

				}

			}
		} catch (Exception e3) {
		}
		return applist;
	}

	@Override
	public void onBillingError(int arg0, Throwable arg1) {
		// Error code 100 produces no toast. Any other code is shown as the code followed by the
		// throwable text.
		if (arg0 != 100)
			Toast.makeText(getBaseContext(), arg0 + arg1.toString(),
					Toast.LENGTH_SHORT).show();

	}



	@Override
	public void onTabSelected(ActionBar.Tab dt, FragmentTransaction ft) {

		// A fresh tabtext view is inflated only for a tab that has none. Later selections restyle
		// the existing custom view.
		View vw = getLayoutInflater().inflate(R.layout.tabtext, null);
		if (dt.getCustomView() != null)
			vw = dt.getCustomView();
		vw.findViewById(R.id.bars).setVisibility(View.INVISIBLE);
		((TextView) vw.findViewById(R.id.texttab)).setTextColor(Color
				.parseColor("#ffffff"));
		((TextView) vw.findViewById(R.id.texttab)).setTypeface(Typeface
				.createFromAsset(getAssets(), "play.ttf"));
		((TextView) vw.findViewById(R.id.texttab)).setText(dt.getText().toString());
		dt.setCustomView(vw);
		// The tab text decides the content: a label containing EXP shows the expression
		// preferences, and any other label shows the lock settings.
		if (dt.getText().toString().contains("EXP")) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new ExpressionPreferenceFragment())
					.commit();
			// onBillingInitialized reads this flag to rebuild the lock fragment once the purchase status
			// is known.
			shownAlockFragment = false;
		} else {
			showLockFragment();
			shownAlockFragment = true;
		}

	}

	/**
	 * Only a purchase whose product id matches the be or ae string and passes
	 * Matrix.isCorrectAnswer raises purchaseStatus. Null or other products leave it unchanged, and
	 * the last matching call wins, e.g. be then ae leaves 2.
	 */
	void checkPurchase(PurchaseDetails p) {
		Matrix m = (Matrix) getFragmentManager().findFragmentById(
				R.id.fragment_place);
		if (p != null) {
			if (p.productId.equals(getString(R.string.be))) {
				if (Matrix.isCorrectAnswer("a+b", p))
					purchaseStatus = 1;
			} else if (p.productId.equals(getString(R.string.ae))) {
				if (Matrix.isCorrectAnswer("a+b", p)) {
					purchaseStatus = 2;
					justPurchased = true;
					// Rebuilding the menu runs onCreateOptionsMenu, which sees justPurchased and
					// hides the buy item.
					invalidateOptionsMenu();

				}
			}
		}
	}



	@Override
	public void onProductPurchased(String s, PurchaseDetails p) {
		checkPurchase(p);
	}

	@Override
	public void onBillingInitialized() {
		// Only the first two entries of the purchases array are checked, so the array needs at
		// least two. billing is null when its constructor failed in onCreate.
		String[] skus = getResources().getStringArray(R.array.purchases);
		for (int i = 0; i < 2; i++) {
			if (billing != null) {
				PurchaseDetails p = billing.getPurchaseDetails(skus[i]);
				checkPurchase(p);
			}
		}

		getSupportActionBar().getSelectedTab().getCustomView();

		// An intent launched with the vangava extra set to true opens the purchase dialog as soon
		// as billing is ready.
		if (this.getIntent().getBooleanExtra("vangava", false)) {
			buybp(null);
		}
		if (shownAlockFragment) {
			showLockFragment();
		}

	}

	@Override
	public void onTabUnselected(ActionBar.Tab dt, FragmentTransaction ft) {
		// Only a tab that already has a custom view is restyled, with black text.
		if (dt.getCustomView() != null) {
			View vw = dt.getCustomView();

			vw.findViewById(R.id.bars).setVisibility(View.INVISIBLE);
			((TextView) vw.findViewById(R.id.texttab)).setTextColor(Color
					.parseColor("#000000"));
			((TextView) vw.findViewById(R.id.texttab)).setText(dt.getText()
					.toString());
			dt.setCustomView(vw);
		}

	}




	/**
	 * Builds the purchase dialog. The basic pack button is offered unless purchaseStatus is 1; in
	 * that case the layout's basic button and feature row are hidden. The advance pack is offered
	 * in every case, as the negative button.
	 */
	public void buybp(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.browna);

		LayoutInflater i = LayoutInflater.from(this);
		View l = i.inflate(R.layout.purchasedialog, null);

		if (!(purchaseStatus == 1))
			builder.setPositiveButton("BASIC PACK", new BasicPackListener(this));
		else {
			l.findViewById(R.id.bpbutton).setVisibility(View.GONE);
			l.findViewById(R.id.bppackfeature).setVisibility(View.GONE);
		}
		builder.setView(l);



		builder.setNegativeButton("ADVANCE PACK", new AdvancePackListener(this));



		builder.show();
	}

	@Override
	public void onTabReselected(ActionBar.Tab dt, FragmentTransaction ft) {
		// Does the same as onTabSelected: restyles the tab and replaces the content fragment again.
		onTabSelected(dt, ft);
	}

	@Override
	public void onPurchaseHistoryRestored() {

	}

	/**
	 * Any non-zero purchaseStatus, 1 or 2, passes true under the pstatus key, and 0 passes false.
	 * The new fragment replaces the whole content view.
	 */
	void showLockFragment() {
		Bundle args = new Bundle();
		if (purchaseStatus == 0)
			args.putBoolean(this.getString(R.string.pstatus),
					false);
		else
			args.putBoolean(this.getString(R.string.pstatus),
					true);
		Fragment f = new SettingsFragment();
		f.setArguments(args);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, f).commit();
	}

	/**
	 * Plain-text send intent with a fixed subject and promotional text.
	 */
	Intent createShareIntent() {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Android App");
		shareIntent
				.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"Take a look at Dynamic pin - https://play.google.com/store/apps/details?id=mrs.dp.ap");

		return shareIntent;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent d) {
		// The billing helper gets the first chance at each result, and only results it does not
		// handle reach the default handling. This relies on billing having been created in
		// onCreate.
		if (!billing.handleActivityResult(requestCode, resultCode, d)) {
			super.onActivityResult(requestCode, resultCode, d);
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Tab setup errors are caught together and shown as a toast, so a failure part-way leaves
		// only the tabs built up to that point.
		chosenTab = 0;

		try {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			View customNav = LayoutInflater.from(this).inflate(R.layout.tabs,
					null);
			getSupportActionBar().setCustomView(customNav);
			TextView tv = (TextView) customNav.findViewById(R.id.title_actionbar);
			tv.setTypeface(Typeface.createFromAsset(getAssets(), "play.ttf"));

			getSupportActionBar().setIcon(R.drawable.ic_launcher);

			int i = 0;
			while (i <= 1) {
				ActionBar.Tab tab2 = actionBar.newTab();
				tab2.setText(tabTitles[i]);
				tab2.setTabListener(this);
				actionBar.addTab(tab2);
				i++;
			}

			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6d4c41")));
			getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#795548")));
			// The status bar colour can be set only from API 21, and only while the window draws
			// system bar backgrounds.
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(
						getResources().getColor(R.color.sbc));
			}


		} catch (Exception e1) {
			Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG)
					.show();
		}
		try {
			// The second argument comes from Matrix.stringFromJNIval. If construction throws,
			// billing stays null and a toast reports the error.
			billing = new BillingHelper(getBaseContext(), Matrix.stringFromJNIval("a+b", "d", "none"), this);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = true;
		try {
			getMenuInflater().inflate(R.menu.palagalam, menu);
			MenuItem itemRemove = menu.findItem(R.id.action_buy);
			// justPurchased hides the buy item on the first menu build after a purchase and is
			// reset right after.
			if (justPurchased)
				itemRemove.setVisible(false);
			justPurchased = false;

		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG)
					.show();
			ret = false;
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		// billing is null when its creation failed, hence the check before release.
		if (billing != null)
			billing.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with registering in onResume, so preference changes restart the
		// service only while this activity is in the foreground.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		prefs.registerOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {
		// Only the al and secure keys trigger a restart, e.g. toggling secure. startService is
		// called again, and a service that is already running receives the new start request.
		if (arg1.equals("al") || arg1.equals("secure")) {
			startService(new Intent(getBaseContext(), myservice.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The selected tab must already have a custom view, set by onTabSelected, since it is used
		// without a null check.
		ActionBar.Tab dt = getSupportActionBar().getSelectedTab();
		View vg = getSupportActionBar().getSelectedTab().getCustomView();

		// Restyles the tab view in white, the same way onTabSelected does.
		vg.findViewById(R.id.bars).setVisibility(View.INVISIBLE);
		((TextView) vg.findViewById(R.id.texttab)).setTextColor(Color
				.parseColor("#ffffff"));
		((TextView) vg.findViewById(R.id.texttab)).setTypeface(Typeface
				.createFromAsset(getAssets(), "play.ttf"));
		((TextView) vg.findViewById(R.id.texttab)).setText(dt.getText().toString());
		dt.setCustomView(vg);
		if (!FlipTable.hasUsageAccess(getBaseContext())) {
			Toast.makeText(
					getBaseContext(),
					"For app lock function activate app usage access via \n Settings---Security---App usage access---Dynamic pin",
					Toast.LENGTH_LONG).show();
		}
		try {
			overridePendingTransition(R.anim.ullae, R.anim.velliae);
		} catch (Exception e) {

		}

	}

	public void shareapp(MenuItem item) {
		// The menu item is chosen by its title. remove uninstalls, share sends, any title
		// containing Buy opens the purchase dialog, and every other item opens the locked-apps
		// dialog.
		if (item.getTitle().toString().equals(getString(R.string.remove))) {
			try {
				// The event carries the Android ID joined to the SDK level by an underscore, e.g.
				// ID abc at level 23 gives abc_23. Tracking failures are toasted, and the
				// uninstall still starts.
				String deviceID = Settings.Secure.getString(
						getBaseContext().getContentResolver(),
						Settings.Secure.ANDROID_ID)
						+ "_" + Build.VERSION.SDK_INT;
				Thervu.trackEvent(EasyTracker.getInstance(this), this, this,
						getString(R.string.unins), deviceID, getBaseContext());
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(intent);
		} else if (item.getTitle().toString().equals(getString(R.string.share))) {
			// The chooser is last in the array, so it appears above a new copy of this activity's
			// intent.
			startActivities(new Intent[] { getIntent(),
					Intent.createChooser(createShareIntent(), "Share app via ") });
		} else if (item.getTitle().toString().contains("Buy")) {
			buybp(null);
		}

		else {
			Drawable iconDrawable = getResources()
					.getDrawable(R.drawable.ic_apps_black_36dp);
			iconDrawable.setColorFilter(Color.parseColor("#a1887f"),
					PorterDuff.Mode.SRC_ATOP);
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					R.style.bbrowna);
			builder.setIcon(iconDrawable);
			builder.setTitle("Locked apps duration details");
			LayoutInflater i = LayoutInflater.from(this);
			View l = i.inflate(R.layout.main2, null);

			builder.setView(l);
			// listView must be set before AppLoadTask runs, because its onPostExecute attaches the
			// adapter to this view.
			listView = (ListView) l.findViewById(R.id.ttlist);
			builder.setPositiveButton("LOCK ALL", new LockAllClickListener(this));
			builder.setNegativeButton("Cancel", new NoOpDialogClickListener(this));
			try {
				// The task runs while the dialog is built and shown, and the list fills in when
				// the task finishes.
				new AppLoadTask(this).execute();
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
			builder.setOnDismissListener(new GcOnDismissListener(this));
			builder.show();
		}
	}
}
