/*
 * Drives myservice directly. start creates it and sends an empty command, command delivers further
 * intents, and poll runs checkRunnable once on the worker looper and returns the appname of any
 * lock screen it launched. Usage stats stand for which app was used last. Mail, Notes and the
 * system app Settings are installed, Mail is locked by its label preference, and together these
 * decide which packages the service knows. Other tests cover the timed entries under
 * thalamaisirai, the secure preference and the analytics log.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/** The lock service and its report. */
public class ServiceTest extends AppTest {
    myservice service;
    int startId;

    void used(String packageName, long agoMillis) {
        long now = System.currentTimeMillis();
        // Adds a daily usage record whose last use was agoMillis ago, so the smallest agoMillis
        // marks the app used last.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 5000)
                        .setLastTimeStamp(now).setLastTimeUsed(now - agoMillis).build());
    }

    void command(Intent intent) {
        // startId rises with each call, as repeated starts are numbered.
        service.onStartCommand(intent, 0, ++startId);
        idle();
    }

    /** One poll of the foreground app; returns the app the lock screen was put over, if any. */
    String poll() {
        // Earlier launches are cleared so that only a lock screen from this poll is returned.
        shadowOf(app).clearNextStartedActivities();
        service.handler.post(service.checkRunnable);
        // checkRunnable runs on the worker thread's looper, so that looper is idled first, then
        // the main one for anything the check posted back.
        shadowOf(service.workerThread.getLooper()).idle();
        idle();
        Intent lock = nextActivity();
        return lock == null ? null : lock.getStringExtra("appname");
    }

    @Before
    public void installApps() {
        install("com.example.mail", "Mail", false, false);
        install("com.example.notes", "Notes", false, false);
        install("com.android.settings", "Settings", true, false);
        prefs().edit().putBoolean("Mail", true).commit();
        // The service binds to itself, but its onBind hands out no binder.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, myservice.class));
    }

    void start() {
        service = Robolectric.buildService(myservice.class).create().get();
        command(new Intent());
    }

    @Test
    public void locksTheAppUsedLastUntilItIsUnlocked() {
        start();
        used("com.example.mail", 1000);
        used("com.example.notes", 60000);
        // Mail is both locked and used last, so the lock screen covers it; Notes has no lock
        // preference.
        assertEquals("com.example.mail", poll());
        command(new Intent().putExtra("appremoval", true).putExtra("appname", "com.example.mail").putExtra("kaalam", 5L));
        // After appremoval with kaalam 5, Mail is no longer covered, and lockall brings the lock
        // back at once.
        assertNull(poll());
        command(new Intent().putExtra("lockall", true));
        assertEquals("com.example.mail", poll());
        service.onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        // After onDestroy the receivers are unregistered and the handler's looper no longer takes
        // posts, so post returns false.
        assertFalse(service.handler.post(service.checkRunnable));
    }

    @Test
    public void belowApi20TheTopTaskIsChecked() {
        start();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        // checkRunnable is a plain field, so a TaskAppChecker can take its place and read the
        // running task list instead of usage stats.
        service.checkRunnable = new TaskAppChecker(service);
        assertEquals("com.example.mail", poll());
    }

    @Test
    public void lockEntriesExpireOrLastUntilThePhoneIsUnlocked() {
        long now = myservice.currentMinutesPlus(0L);
        // Each entry is a value from currentMinutesPlus and a package joined by &&; one is already
        // past and one lies 30 ahead.
        prefs().edit().putStringSet("thalamaisirai", new HashSet<>(Arrays.asList((now - 1) + "&&com.example.old", (now + 30) + "&&com.example.mail"))).commit();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        start();
        // On start both entries are loaded into unlockedPackages, the expired one included.
        assertTrue(service.unlockedPackages.containsAll(Arrays.asList("com.example.old", "com.example.mail")));
        // kaalam 0 still writes a stored entry for Notes.
        command(new Intent().putExtra("appremoval", true).putExtra("appname", "com.example.notes").putExtra("kaalam", 0L));
        assertTrue(prefs().getStringSet("thalamaisirai", null).contains("com.example.notes"));

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        // A time tick drops the expired entry, while Notes, stored with kaalam 0, stays.
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.notes")), service.unlockedPackages);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // User present drops the kaalam-0 entry from both the set and the preference and keeps the
        // timed Mail entry.
        assertEquals(Collections.singleton("com.example.mail"), service.unlockedPackages);
        assertEquals(Collections.singleton((now + 30) + "&&com.example.mail"), prefs().getStringSet("thalamaisirai", null));
    }

    @Test
    public void secureAddsSystemSettingsApps() {
        start();
        assertTrue(service.knownPackages.contains("com.example.mail"));
        assertFalse(service.knownPackages.contains("com.android.settings"));
        prefs().edit().putBoolean("Settings", true).commit();
        command(new Intent());
        // A system app's label preference alone does not add it; secure does, even with that app's
        // own preference off.
        assertFalse(service.knownPackages.contains("com.android.settings"));
        prefs().edit().putBoolean("Settings", false).putBoolean("secure", true).commit();
        command(new Intent());
        assertTrue(service.knownPackages.contains("com.android.settings"));
    }

    @Test
    public void reportsGoToTheAnalyticsLog() {
        start();
        // Reports are read from the log tag analytics, where the start report carries keepaliveK
        // and the expected id.
        assertTrue(ShadowLog.getLogsForTag("analytics").stream().anyMatch(l -> l.msg.contains("keepaliveK") && l.msg.contains("UA-XXXXXXXX-X")));
        Robolectric.buildActivity(Thervu.class).setup();
        assertTrue(ShadowLog.getLogsForTag("analytics").stream().anyMatch(l -> l.msg.contains("_Lputhusu")));
    }
}
