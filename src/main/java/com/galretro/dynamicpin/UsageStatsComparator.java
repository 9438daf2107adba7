/*
 * Comparator ordering UsageStats by last time used, oldest first, e.g. 1000 before 2000. compare
 * casts both arguments, so other types throw ClassCastException.
 */
package com.galretro.dynamicpin;

import android.app.usage.UsageStats;

import java.util.Comparator;

class UsageStatsComparator implements Comparator {
    final myservice service;

    UsageStatsComparator(myservice service){
        this.service=service;
    }

    public int compareByLastUsed(UsageStats a, UsageStats b) {

        return Long.valueOf(a.getLastTimeUsed()).compareTo(b.getLastTimeUsed());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByLastUsed((UsageStats) a, (UsageStats) b);
    }
}
