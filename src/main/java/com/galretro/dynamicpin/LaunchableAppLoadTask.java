/*
 * Works as an AsyncTask in three steps. onPreExecute puts a modal progress dialog over the
 * FlipTable. doInBackground fills the table's appList, lockedApps and appAdapter from the package
 * manager and the default preferences. onPostExecute then attaches that adapter and dismisses the
 * dialog. The results reach the activity only through the FlipTable's fields, since the task's own
 * result is always null.
 */
package com.galretro.dynamicpin;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.List;

import mrs.dp.ap.R;

/**
 * Loads launchable apps and their saved lock state off the UI thread, then installs the list
 * adapter.
 */
class LaunchableAppLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set in doInBackground and read there once per app label.
     */
    SharedPreferences prefs;
    final FlipTable flipTable;

    LaunchableAppLoadTask(FlipTable flipTable) {
        super();
        this.flipTable = flipTable;
    }

    private ProgressDialog progressDialog = null;

    @Override
    protected Void doInBackground(Void... params) {
        flipTable.appList = FlipTable.queryLaunchableApps(flipTable.getPackageManager());
        prefs = PreferenceManager.getDefaultSharedPreferences(flipTable.getBaseContext());
        // An app counts as locked when the boolean preference keyed by its label is true. Labels,
        // not package names, go into lockedApps.
        for (ApplicationInfo info : (List<ApplicationInfo>) flipTable.appList) {
            // A label with no saved entry reads as false, so an app never chosen starts unlocked;
            // this loop only adds to lockedApps.
            if (prefs.getBoolean(info.loadLabel(flipTable.packageManager).toString(), false))
                flipTable.lockedApps.add(info.loadLabel(flipTable.packageManager).toString());
        }
        // Built off the UI thread and attached only in onPostExecute, which runs on it.
        flipTable.appAdapter = new AppListAdapter(flipTable, R.layout.snippet_list_row, flipTable.appList, flipTable.lockedApps);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        flipTable.setListAdapter(flipTable.appAdapter);
        // progressDialog is set in onPreExecute, which always runs before this.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // The task owns this dialog: it is made here on the UI thread and dismissed only in
        // onPostExecute.
        progressDialog = ProgressDialog.show(flipTable, null, "Loading apps...");
        super.onPreExecute();
    }
}
