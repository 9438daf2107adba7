/*
 * Orders apps for AppListAdapter: apps whose label is in the adapter's lockedLabels come before
 * the rest, and within each group only the first character of the label is compared.
 */
package com.galretro.dynamicpin;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

class AppLockComparator implements Comparator {
    final AppListAdapter adapter;

    AppLockComparator(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Equal first characters return 0, so "Camera" and "Chrome" tie and keep their order under the
     * stable Collections.sort; an empty label throws from charAt.
     */
    public int compareByLock(ApplicationInfo o1, ApplicationInfo o2) {
        int out = -1;
        String packageLabel = o1.loadLabel(adapter.packageManager).toString();
        String compareLabel = o2.loadLabel(adapter.packageManager).toString();
        if (adapter.lockedLabels.contains(packageLabel) && !adapter.lockedLabels.contains(compareLabel))
            out = -1;
        else if (!adapter.lockedLabels.contains(packageLabel) && adapter.lockedLabels.contains(compareLabel))
            out = 1;
        else if (packageLabel.charAt(0) > compareLabel.charAt(0))
            out = 1;
        else if (packageLabel.charAt(0) >= compareLabel.charAt(0))
            out = 0;
        return out;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByLock((ApplicationInfo) o1, (ApplicationInfo) o2);
    }
}
