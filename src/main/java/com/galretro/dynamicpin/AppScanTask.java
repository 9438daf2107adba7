/*
 * Background task that rebuilds the service's knownPackages set from the installed applications
 * whose label is stored as true in the default preferences. During the scan, system apps whose
 * label looks like an installer, store, task manager or settings screen are gathered into
 * protectedPackages. The secure preference then decides whether those are added to or removed from
 * the known set. Last, the service's running flag is copied from the al preference, which defaults
 * to true. The context passed to execute supplies both the preferences and the package manager.
 */
package com.galretro.dynamicpin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.List;

public class AppScanTask extends AsyncTask<Context, Void, Void> {

    HashSet protectedPackages;

    final myservice service;

    public AppScanTask(myservice service) {
        this.service=service;
    }

    protected Void scanApps(Context... contexts) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contexts[0]);
        service.knownPackages = new HashSet<String>();

        protectedPackages = new HashSet<String>(8, 1);
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = contexts[0].getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (int ik = 0; ik < packages.size(); ik++) {

            // A non-zero FLAG_SYSTEM bit marks a system app. Only system apps are tested as
            // protected, but both branches add the package when its label preference is true.
            if (!((packages.get(ik).flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                if (prefs.getBoolean(packages.get(ik).loadLabel(
                        pm).toString(), false))
                    service.knownPackages.add(packages.get(ik)
                            .packageName);
                this.collectIfProtected(packages.get(ik).loadLabel(pm).toString(),packages.get(ik).packageName);
            } else {
                if (prefs.getBoolean(packages.get(ik).loadLabel(
                        pm).toString(), false))
                    service.knownPackages.add(packages.get(ik)
                            .packageName);
            }
        }
        if (service.knownPackages.size() == 0)
            service.knownPackages = new HashSet<String>();

        // With secure on, protected system apps are locked even when not chosen. With it off, they
        // are removed even when chosen, e.g. a settings app whose label is stored as true.
        if (prefs.getBoolean("secure", false)) {
            service.knownPackages.addAll(protectedPackages);

        } else {
            service.knownPackages.removeAll(protectedPackages);

        }

        service.running = PreferenceManager.getDefaultSharedPreferences(contexts[0]).getBoolean("al", true);

        return null;
    }

    protected void cleanup(Void args) {
        try {
            System.gc();
        } catch (Exception e) {
        }
    }

    // Collects installer, store, task manager and settings apps by their label
    boolean collectIfProtected(String appName,String packName){
        // Lower-casing makes the matching case-insensitive, so a label such as "Task Manager"
        // matches. A label that meets several rules still leaves one entry in the set.
        appName=appName.toLowerCase();
        if(appName.contains("application")&&appName.contains("installer")) {
            protectedPackages.add(packName);
        }
        if(appName.contains("play")&&appName.contains("store")) {
            protectedPackages.add(packName);
        }
        if(appName.contains("task")&&appName.contains("manager")) {
            protectedPackages.add(packName);
        }
        if(appName.contains("settings")){
            protectedPackages.add(packName);

        }
        return false;
    }

    @Override
    protected Void doInBackground(Context... contexts) {
        return scanApps(contexts);
    }

    @Override
    protected void onPostExecute(Void result) {
        cleanup(result);
    }
}
