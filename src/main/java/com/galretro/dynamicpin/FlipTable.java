/*
 * Lists the device's launchable apps and lets the user toggle which ones are locked. Each tap
 * flips a boolean preference keyed by the app's label and mirrors it in lockedApps, and without
 * the pstatus extra isLimitReached caps additions at three apps. The size of lockedApps is written
 * under pathumaiengal both when the summary dialog appears and on every pause. Each pause also
 * starts myservice and, when usage access is missing, sends the user to a settings screen to grant
 * it.
 */
package com.galretro.dynamicpin;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mrs.dp.ap.R;

public class FlipTable extends ListActivity {

	public FlipTable() {
		limitMessage = "Kindly buy basic pack or advance pack for locking unlimited apps.Now you can lock only any three apps at a time.";
	}

	PackageManager packageManager = null;
	/**
	 * List rows; onListItemClick indexes it by position, so it must follow the adapter's order.
	 */
	List appList = null;
	AppListAdapter appAdapter = null;
	/**
	 * Starts empty on each onCreate, so it counts only apps marked since then; earlier locks live
	 * only in preferences.
	 */
	HashSet lockedApps;
	final String limitMessage;
	/**
	 * One toast reused for every over-limit tap.
	 */
	Toast limitToast;

	/**
	 * Finishes and goes to the home screen rather than to a previous activity.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(Intent.ACTION_MAIN)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main1);

		if ( android.os.Build.VERSION.SDK_INT >= 21) {
		    Window window = getWindow();
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
           window.setStatusBarColor(getResources().getColor(R.color.sbc));
		}

		packageManager = getPackageManager();

		lockedApps = new HashSet();
		Toolbar tb = (Toolbar) findViewById(R.id.tb);
		limitToast = Toast.makeText(getApplicationContext(), limitMessage,
				Toast.LENGTH_LONG);
		tb.setTitle("Select apps to lock");
		Drawable[] layerDrawables = new Drawable[1];
		layerDrawables[0] = getResources().getDrawable(
				R.drawable.ic_apps_black_36dp);
		layerDrawables[0].setColorFilter(Color.parseColor("#a1887f"),
				PorterDuff.Mode.SRC_ATOP);
		tb.setLogo(layerDrawables[0]);
		
		Button dbub = (Button) findViewById(R.id.dbut);
		dbub.setOnClickListener(new FlipTableClickListener(this));
		Button buybut = (Button) findViewById(R.id.dbuybt);

		// Here a missing pstatus extra counts as true: the buy button is hidden and the done
		// button's weight is raised to 2.
		boolean campaignStatus = getIntent().getBooleanExtra(
				getString(R.string.pstatus), true);
		if (campaignStatus == true) {

			buybut.setVisibility(View.GONE);

			LinearLayout.LayoutParams ls = (LinearLayout.LayoutParams) dbub.getLayoutParams();
			ls.weight = 2;
			dbub.setLayoutParams(ls);

		}

		buybut.setOnClickListener(new StartVirupangalClickListener(this));

		new LaunchableAppLoadTask(FlipTable.this).execute();

	}

	/**
	 * Collects one ApplicationInfo per package with a launcher activity; the HashSet drops
	 * duplicates from packages with several, and three hard-coded package names are removed.
	 * Packages that vanish meanwhile are skipped, any other failure returns what was gathered so
	 * far, and the order follows the HashSet rather than the labels.
	 */
	static List queryLaunchableApps(PackageManager packageManager) {
		List applist = new ArrayList(0);
		try {
			Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
			queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> launchables = packageManager
					.queryIntentActivities(queryIntent, 0);

			HashSet<String> packages = new HashSet<String>(0);
			String pack_name;
			for (ResolveInfo r : launchables) {
				pack_name = r.activityInfo.packageName;

				packages.add(pack_name);
			} // end for

			packages.remove("com.galretro.dynamicpin");
			packages.remove("mrs.dp.ap");
			packages.remove("mrs.dp.sc");

			for (String lap : packages) {
				try {
					applist.add(packageManager.getApplicationInfo(lap,
							PackageManager.GET_META_DATA));
				} catch (PackageManager.NameNotFoundException e) {

				}
			}
		} catch (Exception e) {

		} //end try

		return applist;
	} // end



	/**
	 * The usage-stats app-op check runs only from API 21, so older versions count as granted. From
	 * 21 on only MODE_ALLOWED counts; MODE_DEFAULT and MODE_IGNORED read as no access.
	 */
	static boolean hasUsageAccess(Context context) {

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			try {

				PackageManager packageManager = context
						.getPackageManager();
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(), 0);
				AppOpsManager appOpsManager = (AppOpsManager) context
						.getSystemService(Context.APP_OPS_SERVICE);
				int mode = appOpsManager
						.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
								applicationInfo.uid,
								applicationInfo.packageName);
				return (mode == AppOpsManager.MODE_ALLOWED);

			} catch (PackageManager.NameNotFoundException e) {

				return false;
			}
		} else {
			return true;
		}

	} // end method

	/**
	 * Runs getprop for ro.product.brand and looks for the substring google in the first output
	 * line, case-sensitively, so Google would not match. On an IOException the brand stays empty
	 * and the result is false.
	 */
	static public boolean isGoogleDevice() {

		String brandName = "";
		boolean isGoogleDevice = false;
		BufferedReader reader = null;
		try {
			Process exec = Runtime.getRuntime().exec(
					"getprop ro.product.brand");
			reader = new BufferedReader(new InputStreamReader(
					exec.getInputStream()), 1024);
			brandName = reader.readLine();
			reader.close();
		} catch (IOException ignored) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {

				}
			}
		}
		if (brandName.contains("google")) {
			isGoogleDevice = true;
		}

		return isGoogleDevice;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		appAdapter = null;
		getListView().setAdapter(null);
	}

	/**
	 * The usage-access bullet is dropped once access is granted. The dialog cannot be cancelled,
	 * so only OK with FinishDialogClickListener closes it, and the current count is saved before
	 * it shows.
	 */
	void showLockDialog() {

		AlertDialog.Builder builder;
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			builder = new AlertDialog.Builder(FlipTable.this,
					R.style.browna);
		} else {
			builder = new AlertDialog.Builder(FlipTable.this);
		}

		String infos = " \u2022 By default, after unlocking, apps remain unlocked till screen goes off."
				+"\n\n \u2022 Lollipop users must enable app usage access permission for dynamic pin app lock function.";

		if (hasUsageAccess(getBaseContext())) {
			infos =" \u2022 By default, after unlocking, apps remain unlocked till screen goes off.";

		}

		builder.setPositiveButton("OK", new FinishDialogClickListener(
				FlipTable.this));
		builder.setTitle((lockedApps.size()) + " apps selected");
		builder.setMessage(infos);
		builder.setCancelable(false);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		sharedPreferences.edit().putInt("pathumaiengal", lockedApps.size())
				.commit();

		builder.show();

	}

	/**
	 * A missing pstatus extra counts as false here, the reverse of onCreate's default. Without the
	 * extra, adding is refused once three apps are held: 3 + 1 = 4 reaches the bound.
	 */
	final boolean isLimitReached() {

		//KEY FUNCTION CHECK
		boolean campaignStatus = getIntent().getBooleanExtra(
				getString(R.string.pstatus), false);

		if (campaignStatus == false && (lockedApps.size() + 1) >= 4) {

			return true;

		} else {
			return false;
		}

	} // end key method

	/**
	 * Lock state lives in a preference named after the app's label, so two apps sharing a label
	 * share one flag. Unmarked apps are added unless the limit is hit, which shows limitToast;
	 * marked ones are cleared. The adapter is refreshed after either path so rows redraw.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		ApplicationInfo app = (ApplicationInfo) appList.get(position);

		try {

			String curAppName = app.loadLabel(packageManager).toString();

			boolean isNotChecked = !(PreferenceManager
					.getDefaultSharedPreferences(getBaseContext()).getBoolean(
							curAppName, false));

			if (isNotChecked) {

				if (!isLimitReached()) {

					lockedApps.add(curAppName);
					PreferenceManager.getDefaultSharedPreferences(getBaseContext())
							.edit().putBoolean(curAppName, true).commit();

				} else {

					limitToast.show();

				}

			} else {

				if (lockedApps.contains(curAppName)) {
					lockedApps.remove(curAppName);
				}

				PreferenceManager.getDefaultSharedPreferences(getBaseContext())
						.edit().putBoolean(curAppName, false).commit();
				}

			try {
				appAdapter.notifyDataSetChanged();
			} catch (Exception ex) {

				Toast.makeText(getBaseContext(), ex.toString(),
						Toast.LENGTH_LONG).show();

			}

		} catch (Exception e) {

			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Saves the count and starts myservice with the garbage extra on every pause. Without usage
	 * access, devices whose brand contains google open the usage access settings directly; others
	 * get the security settings screen plus the same hint toasted twice, which queues it for two
	 * long durations.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		sharedPreferences.edit().putInt("pathumaiengal", lockedApps.size())
				.commit();

		startService(new Intent(getBaseContext(), myservice.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("garbage", true));

		if (!hasUsageAccess(getBaseContext())) {

			if (isGoogleDevice()) {

				Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");

				startActivity(intent);

			} else {

				Intent sdcm = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
				sdcm.setComponent(new ComponentName("com.android.settings",
						"com.android.settings.Settings$SecuritySettingsActivity"))
						.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(sdcm);
				Toast.makeText(
						getBaseContext(),
						"Go to App usage access and enable dynamic pin for app lock function",
						Toast.LENGTH_LONG).show();
				Toast.makeText(
						getBaseContext(),
						"Go to App usage access and enable dynamic pin for app lock function",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
