/*
 * Backs a list of installed apps, one row each with name, icon and, for apps whose label is in
 * lockedLabels, a lock icon and a duration text. The constructor sorts the caller's list with
 * AppLockComparator and reads the saved unlock entries into lockPairs. getView then matches each
 * locked row's package name against those pairs to show minutes left, "screen off" or nothing. The
 * saved entries are the same preference string set that myservice writes under "thalamaisirai".
 */
package com.galretro.dynamicpin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import mrs.dp.ap.R;

public class AppListAdapter extends ArrayAdapter {
    /**
     * Labels, not package names, of apps that get the lock column; AppLockComparator also sorts
     * these first.
     */
    HashSet lockedLabels;
    PackageManager packageManager;
    /**
     * Flat list of pairs: a package, then its expiry minute, with "0" for an entry without expiry.
     * loadSavedLocks always adds two items per entry, so the list stays even-length.
     */
    List lockPairs;
    private Context context;
    private List apps = null;
    private Drawable lockIcon;
    Comparator labelSorter;
    private Drawable unlockIcon;
    /**
     * Overwritten by each getView call with the row being bound.
     */
    ApplicationInfo currentApp;


    /**
     * packageManager and lockedLabels must be set before the sort, because AppLockComparator reads
     * both; the sort reorders the caller's list in place.
     */
    public AppListAdapter(Context context, int textViewResourceId, List apps, HashSet lockedLabels) {
        super(context, textViewResourceId, apps);

        this.context = context;
        this.apps = apps;
        packageManager = context.getPackageManager();
        this.lockedLabels = lockedLabels;
        lockIcon = context.getResources().getDrawable(R.drawable.ic_lock_outline_black_24dp);
        unlockIcon = context.getResources().getDrawable(R.drawable.ic_lock_open_black_24dp);
        loadSavedLocks();
        labelSorter = new AppLockComparator(this);
        Collections.sort(apps, labelSorter);
    }

    public ApplicationInfo getAppAt(int position) {
        if (apps != null) {
            return (ApplicationInfo) apps.get(position);
        }
        return null;
    }

    /**
     * Walks lockPairs two at a time, and the first pair whose package equals the argument, or is
     * "all", decides the text. "0" gives "screen off"; anything else gives the expiry minus the
     * current minute, e.g. "1015" at minute 1000 gives "15 m". No match returns two spaces, which
     * getView treats as no saved entry.
     */
    String getDurationText(String packageLabel) {
        String lockTime = "0";
        for (Iterator i = lockPairs.iterator(); i.hasNext(); ) {
            String application = (String) i.next();
            if (application.equals(packageLabel) || application.equals("all")) {
                lockTime = (String) i.next();
                if (lockTime.equals("0"))
                    return "screen off";
                else {
                    return String.valueOf(Long.valueOf(lockTime) - (myservice.currentMinutesPlus(0L))) + " m";
                }
            } else
                i.next();
        }
        return "  ";
    }

    /**
     * Rebuilds lockPairs from the saved set on each call. StringTokenizer splits on each '&', so
     * "1015&&com.a" adds "com.a","1015", while a bare "com.b" adds "com.b","0".
     */
    void loadSavedLocks() {
        HashSet localCopy = new HashSet(PreferenceManager.getDefaultSharedPreferences(context).getStringSet("thalamaisirai", new HashSet()));
        lockPairs = new ArrayList();
        for (Iterator i = localCopy.iterator(); i.hasNext(); ) {
            StringTokenizer application = new StringTokenizer((String) i.next(), "&&");
            String string = application.nextToken();
            if (myservice.isNumeric(string)) {
                lockPairs.add(application.nextToken());
                lockPairs.add(string);
            } else {
                lockPairs.add(string);
                lockPairs.add("0");
            }
        }
    }

    @Override
    public int getCount() {
        return ((this.apps != null) ? this.apps.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return getAppAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; otherwise inflates a new row with no parent.
        View view = convertView;
        currentApp = (ApplicationInfo) this.apps.get(position);
        if (null == view) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) context.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.snippet_list_row, null);
        }
        if (null != currentApp) {
            TextView appName = (TextView) view.findViewById(R.id.app_name);
            TextView summary = (TextView) view.findViewById(R.id.app_sumary);
            TextView duration = (TextView) view.findViewById(R.id.duration);
            ImageView icon1 = (ImageView) view.findViewById(R.id.app_icon);
            ImageView appLock = (ImageView) view.findViewById(R.id.app_icon1);
            appName.setText("\n" + currentApp.loadLabel(packageManager) + " ");
            icon1.setImageDrawable(currentApp.loadIcon(packageManager));
            // Lock state is keyed by the app's label, while the duration lookup below uses its
            // package name.
            if (lockedLabels.contains(currentApp.loadLabel(packageManager).toString())) {
                appLock.setImageDrawable(lockIcon);
                try {
                    String durText = getDurationText(currentApp.packageName);
                    duration.setText(durText);
                    // A saved entry for this package (or "all") swaps in the open-lock icon; two
                    // spaces means none, so the closed lock stays.
                    if (!durText.equals("  "))
                        appLock.setImageDrawable(unlockIcon);
                } catch (Exception e) {
                    // Any exception while building the text is shown as a toast, and the row still
                    // becomes visible.
                    Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                }
                duration.setVisibility(View.VISIBLE);
                appLock.setVisibility(View.VISIBLE);
            } else {
                appLock.setVisibility(View.INVISIBLE);
                duration.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

}
