/*
 * Background task that builds the list shown in the locked-apps dialog. onPreExecute shows a
 * progress dialog, doInBackground fills the activity's installed list, selected set and
 * appListAdapter, and onPostExecute attaches that adapter to the activity's listView and dismisses
 * the dialog. The activity's listView must be set before execute is called, since onPostExecute
 * reads it on the UI thread.
 */
package com.galretro.dynamicpin;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Iterator;

import mrs.dp.ap.R;

class AppLoadTask extends AsyncTask<Void, Void, Void>
{
        final Virupangal activity;
        private ProgressDialog progressDialog = null;
        SharedPreferences prefs;


        AppLoadTask(Virupangal activity)
        {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(activity, null, "Loading apps...");
            super.onPreExecute();
        }

        // Keeps only the launcher apps whose label is switched on in the preferences
        protected Void doInBackground(Void... args)
        {
            activity.installed = activity.getLauncherApps(activity.getPackageManager());

            prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            activity.selected = new HashSet();
            // Iterator.remove lets entries be dropped while walking the list. A label missing from
            // the preferences defaults to false and is removed. Two apps with the same label share
            // one preference key and one set entry.
            for (Iterator it = activity.installed.iterator(); it.hasNext(); ) {
                ApplicationInfo p = (ApplicationInfo) it.next();
                if (prefs.getBoolean(p.loadLabel(activity.getPackageManager()).toString(), false))
                    activity.selected.add(p.loadLabel(activity.getPackageManager()).toString());
                else
                    it.remove();
            }

            // The adapter is only built here; attaching it to a view waits for onPostExecute,
            // which runs on the UI thread.
            activity.appListAdapter = new AppListAdapter(
                    activity,
                    R.layout.snippet_list_row,
                    activity.installed,
                    activity.selected
            );

            return null;
        }


        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            activity.listView.setAdapter(activity.appListAdapter);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        protected void onProgressUpdate(Void... args)
        {
            super.onProgressUpdate(args);
        }
    }
