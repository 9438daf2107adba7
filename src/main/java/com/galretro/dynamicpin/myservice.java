/*
 * Tracks which packages are unlocked and until when, and watches the foreground app from a worker
 * HandlerThread. onCreate sizes the sets, reloads the saved entries unless uptime is under five
 * minutes, binds to itself, registers the screen receiver and starts billing. Each later
 * onStartCommand applies an unlock or lock-all command or triggers an app rescan, then posts the
 * checker runnable when the "al" preference is on. The checkers, scan task, receiver and service
 * connection are all given this instance. Billing fills the two purchase slots, which feed the
 * device string sent in the analytics event.
 */
package com.galretro.dynamicpin;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Time;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.galretro.inapp.billing.core.BillingHandler;
import com.galretro.inapp.billing.core.BillingHelper;
import com.galretro.inapp.billing.core.PurchaseDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import mrs.dp.ap.R;

/**
 * Keeps the sets of unlocked apps in memory and persists them as one preference string set. Each
 * entry is either "minutes&&package" or a bare package with no expiry.
 */
public class myservice extends Service implements BillingHandler {
    myservice selfRef;
    HandlerThread workerThread;
    Handler handler;
    HashSet knownPackages;
    /**
     * Raw persisted entries, either "minutes&&package" or a bare package; saveLocks writes exactly
     * this set under "thalamaisirai", which AppListAdapter also reads.
     */
    HashSet savedEntries;
    /**
     * Every unlocked package, timed or not; removeExpiredLocks drops the timed ones once their
     * minute has passed.
     */
    HashSet unlockedPackages;
    /**
     * Packages unlocked with no expiry, from a kaalam of 0 or from a bare saved entry.
     */
    HashSet untimedUnlocks;
    /**
     * Expiry minutes in ascending order. onCreate seeds it with 99999999999, which the expiry
     * sweep leaves alone because that sweep only removes values at or below the current minute.
     */
    TreeSet expiryTimes;
    String label;
    String lastState;
    Intent thervuIntent;
    boolean running;
    ActivityManager activityManager;
    Runnable checkRunnable;

    private BillingHelper billing;
    private Runnable usageCheckRunnable;
    private Comparator usageComparator;
    /**
     * Slot 0 holds the purchase for product R.string.be and slot 1 the one for R.string.ae; both
     * stay null until billing reports them.
     */
    private PurchaseDetails[] purchases = {null, null};
    private String status = "ok";
    private int counter = 0;
    long pollInterval = 1200;
    /**
     * True from onCreate until the end of the first onStartCommand, so the first start always
     * scans apps and ignores any command extras.
     */
    private boolean starting;
    /**
     * Mirrors the "al" preference as of the last onStartCommand.
     */
    boolean enabled = true;

    /**
     * Both are created with the service. onCreate binds the connection and registers the receiver,
     * and onDestroy releases them.
     */
    private ServiceConnection connection = new LockServiceConnection(this);
    BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    /**
     * Whole minutes since the epoch (truncated) plus an offset in minutes, on the same scale as
     * the numeric part of saved entries; e.g. an offset of 15 at minute 1000 gives 1015.
     */
    static long currentMinutesPlus(Long kaalam) {
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) + kaalam;
    }

    /**
     * True only when Integer.parseInt accepts the text, so anything else, including null or a
     * value past 2147483647, gives false.
     */
    static boolean isNumeric(String input) {
        boolean out = false;
        try {
            Integer.parseInt(input);
            out = true;
        } catch (Exception e) {
        }
        return out;
    }

    /**
     * Joins several fields, separated by "_": the install date as "dd MMMM , yyyy" (or the current
     * time if the package lookup fails), then the known-package count with no separator before it,
     * the purchase order ids, the Drive flag set by DriveSaveCallback, ANDROID_ID, the SDK level,
     * "suthiram" and "durationindex" (default 10). Any exception returns its text instead.
     */
    String buildDeviceInfo(Context base) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(base);
            String orderIds = "VI";
            String owner = "NO";
            if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("driveelithu", false))
                owner = "YES";

            SimpleDateFormat format2 = new SimpleDateFormat("dd MMMM , yyyy", Locale.US);
            Calendar install = Calendar.getInstance();

            try {
                PackageInfo appinfo = getPackageManager().getPackageInfo("mrs.dp.ap", 0);
                long firstTime = appinfo.firstInstallTime;
                install.setTimeInMillis(firstTime);
            } catch (Exception e) {
            }
            // "VI" stays when purchase 0 is empty. Purchase 1's order id is appended either way.
            if (purchases[0] != null)
                orderIds = purchases[0].orderId;
            if (purchases[1] != null)
                orderIds += purchases[1].orderId;
            return format2.format(install.getTime()) + knownPackages.size() + "_" + orderIds + "_" + owner + "_" + Settings.Secure.getString(base.getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Build.VERSION.SDK_INT + "_" + pref.getString("suthiram", "") + "_" + pref.getInt("durationindex", 10);
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    public void onBillingError(int responseCode, Throwable error) {
        // Response code 100 is silent; any other code is shown directly followed by the error
        // text.
        if (responseCode != 100)
            Toast.makeText(getBaseContext(), String.valueOf(responseCode) + error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A later purchase of the same product replaces the earlier one; null or any other product id
     * is ignored.
     */
    void storePurchase(PurchaseDetails info) {
        if (info != null) {
            if (info.productId.equals(getString(R.string.be)))
                purchases[0] = info;
            else if (info.productId.equals(getString(R.string.ae)))
                purchases[1] = info;
        }
    }

    @Override
    public void onProductPurchased(String purchaseState, PurchaseDetails info) {
        storePurchase(info);
    }

    @Override
    public void onBillingInitialized() {
        try {
            // Both lookups run before release, and this class does not use the helper again after
            // releasing it.
            storePurchase(billing.getPurchaseDetails(getString(R.string.be)));
            storePurchase(billing.getPurchaseDetails(getString(R.string.ae)));
            if (billing != null)
                billing.release();
        } catch (Exception e2) {
            Toast.makeText(getBaseContext(), e2.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sweeps savedEntries and, for each timed entry whose minute is at or below now, drops it from
     * all three timed structures; removal goes through the iterator so the loop does not throw
     * ConcurrentModificationException. Untimed entries are kept. E.g. at minute 1005,
     * "1000&&com.a" goes and "1010&&com.b" stays. Two entries with the same minute share one
     * expiryTimes element, so the first to expire removes it. The sweep ends by persisting the
     * set.
     */
    void removeExpiredLocks() {
        for (Iterator i = savedEntries.iterator(); i.hasNext(); ) {
            // StringTokenizer treats each '&' as a delimiter and skips runs of them, so "&&"
            // splits like a single separator.
            StringTokenizer application = new StringTokenizer((String) i.next(), "&&");
            String string = application.nextToken();
            if (isNumeric(string)) {
                if (Long.valueOf(string) <= currentMinutesPlus(0L)) {
                    String application2 = application.nextToken();
                    try {
                        expiryTimes.remove(Long.valueOf(string));
                        unlockedPackages.remove(application2);
                        i.remove();
                    } catch (Exception e2) {
                        Toast.makeText(getBaseContext(), e2.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        saveLocks();
    }

    /**
     * Adds without clearing, so entries merge into the existing sets, which drop duplicates. A
     * timed entry gives its minute and package; a bare one goes to both the untimed and the
     * unlocked set.
     */
    void loadLocks() {
        for (Iterator i = savedEntries.iterator(); i.hasNext(); ) {
            StringTokenizer application = new StringTokenizer((String) i.next(), "&&");
            String string = application.nextToken();
            if (isNumeric(string)) {
                expiryTimes.add(Long.valueOf(string));
                unlockedPackages.add(application.nextToken());
            } else {
                untimedUnlocks.add(string);
                unlockedPackages.add(string);
            }
        }
    }

    /**
     * Writes savedEntries back synchronously with commit; a failure is silently dropped.
     */
    void saveLocks() {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            editor.remove("thalamaisirai");
            editor.putStringSet("thalamaisirai", savedEntries);
            editor.commit();
        } catch (Exception e2) {
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    public myservice() {
        super();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starting an activity from a service requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also
        // clears any existing task for it.
        thervuIntent = new Intent(getBaseContext(), Thervu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lastState = "none";
        workerThread = new HandlerThread("HandlerThread");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Capacities come from the "pathumaiengal" count. The default 16 gives size 9, so
        // knownPackages gets 18 and the others 9. A count of 4 gives size 3, so knownPackages gets
        // 6 while the others are raised to 9.
        int size = (pref.getInt("pathumaiengal", 16) / 2) + 1;
        knownPackages = new HashSet(2 * size, 1.0f);
        size = Math.max(size, 9);
        unlockedPackages = new HashSet(size, 1.0f);
        expiryTimes = new TreeSet();
        expiryTimes.add(99999999999L);
        savedEntries = new HashSet(size, 1.0f);
        untimedUnlocks = new HashSet(size, 1.0f);
        bindService(new Intent(this, myservice.class), connection, Context.BIND_AUTO_CREATE);
        // Uptime over 300000 ms (five minutes) reloads the saved entries. Sooner after boot the
        // sets start empty, and the next saveLocks overwrites the stored set with them.
        if (SystemClock.uptimeMillis() > 300000) {
            savedEntries = new HashSet(pref.getStringSet("thalamaisirai", new HashSet()));
            loadLocks();
        }
        checkRunnable = new TaskAppChecker(this);
        usageCheckRunnable = new UsageAppChecker(this);
        usageComparator = new UsageStatsComparator(this);
        // ACTION_TIME_TICK reaches only receivers registered in code; the single
        // unregisterReceiver in onDestroy removes all four registrations.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        starting = true;
        billing = new BillingHelper(getBaseContext(), Matrix.stringFromJNIval("a+b", "d", "none"), this);
        try {
            // Any exception here is dropped so service creation completes.
            reportDailyUsage();
        } catch (Exception exception) {

        }
    }

    /**
     * Returns the package name of the entry usageComparator ranks highest in the last 3 s. If
     * there is none, it retries with windows of 60 s, 180 s and so on up to 1740 s, 15 queries in
     * all, and returns " " when every query is empty.
     */
    String getForegroundApp() {
        List appList = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_DAILY, System.currentTimeMillis() - 3000, System.currentTimeMillis());
        if (appList == null || appList.isEmpty()) {
            // Widen the query window step by step until some usage stats are found
            for (int interval = 60000; interval <= 1830000; interval += 120000) {
                appList = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_DAILY, System.currentTimeMillis() - interval, System.currentTimeMillis());
                if (appList != null && !appList.isEmpty())
                    return ((UsageStats) Collections.max(appList, usageComparator)).getPackageName();
            }
            return " ";
        }
        return ((UsageStats) Collections.max(appList, usageComparator)).getPackageName();
    }

    /**
     * Sends one analytics event per value of a counter: the Julian day less 2457100, halved by
     * integer division, so the counter changes every second day. The key "NEWPOSTAL2"+counter
     * defaults to true and is stored false after a send, which blocks repeats; the previous
     * counter's key is removed if it was stored false. E.g. counter 40 sends while NEWPOSTAL240
     * isn't false, then clears NEWPOSTAL239.
     */
    void reportDailyUsage() {
        Context context = this.getBaseContext();
        int julianDay = (Time.getJulianDay(new Date().getTime(), 0) - 2457100) / 2;
        String tomorrowKey = "NEWPOSTAL2" + julianDay;
        String yesterdayKey = "NEWPOSTAL2" + String.valueOf(julianDay - 1);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (pref.getBoolean(tomorrowKey, true)) {
            try {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplicationContext());
                analytics.getTracker(getString(R.string.tid)).send(MapBuilder.createEvent(getString(R.string.keepalive) + "K" + julianDay, buildDeviceInfo(context), "AL", null).build());
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (!preferences.getBoolean(yesterdayKey, true)) {
                    preferences.edit().remove(yesterdayKey).commit();
                }
                preferences.edit().putBoolean(tomorrowKey, false).commit();
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        Toast.makeText(getBaseContext(), "service Stopped", Toast.LENGTH_LONG).show();
        unregisterReceiver(screenReceiver);
        unbindService(connection);
        // quit stops the worker looper, dropping any checker runnable still queued.
        workerThread.quit();
        super.onDestroy();
    }

    /**
     * Later starts handle the intent's extras. "appremoval" unlocks extra "appname" for "kaalam"
     * minutes (default 1): e.g. kaalam 15 at minute 1000 stores "1015&&pkg" and adds 1015 to
     * expiryTimes, while kaalam 0 makes the unlock untimed. "lockall" empties the saved and
     * unlocked sets, and anything else rescans. START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (!starting) {
            if (intent.getBooleanExtra("appremoval", false)) {
                String uri = intent.getStringExtra("appname");
                Long kaalam = intent.getLongExtra("kaalam", 1);
                unlockedPackages.add(uri);
                if (kaalam != 0) {
                    kaalam = kaalam + (myservice.currentMinutesPlus(0L));
                    String timeEntry = kaalam + "&&" + uri;
                    savedEntries.add(timeEntry);
                    expiryTimes.add(kaalam);
                } else {
                    untimedUnlocks.add(uri);
                    savedEntries.add(uri);
                }
                saveLocks();
            } else if (intent.getBooleanExtra("lockall", false)) {
                // Only savedEntries and unlockedPackages are replaced. expiryTimes and
                // untimedUnlocks keep their contents.
                savedEntries = new HashSet();
                unlockedPackages = new HashSet();
                saveLocks();
            } else
                new AppScanTask(this).execute(getBaseContext());
        }
        // Also scans whenever knownPackages is still empty.
        if (starting || knownPackages.isEmpty())
            new AppScanTask(this).execute(getBaseContext());
        // Above API 19 the usage-stats checker built in onCreate replaces checkRunnable.
        if (Build.VERSION.SDK_INT > 19)
            checkRunnable = usageCheckRunnable;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The checker is posted only while "al" (default true) is on; enabled records that choice
        // for the objects holding this instance.
        if (pref.getBoolean("al", true)) {
            enabled = true;
            handler.post(checkRunnable);
        } else
            enabled = false;
        starting = false;
        return START_STICKY;
    }
}
