/*
 * Base for the Robolectric tests. Before each test it takes the application and runs AsyncTask
 * work at once on the calling thread. The helpers read what the app did through shadows: the
 * preferences, the next started activity or service, and the latest dialog. They act as a user
 * would by clicking or typing, and they idle the main looper so that posted work runs. cells and
 * pin redo in Java what a grid shows and how a result becomes a pin.
 */
package com.galretro.dynamicpin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: the app, its preferences, what it started, and reading a grid. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;

    @Before
    public void runTasksInline() {
        app = RuntimeEnvironment.getApplication();
        // Without this, doInBackground would run on another thread and a test could check its
        // results before it ends.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    static void idle() {
        // Runs everything already posted to the main looper, such as onPostExecute, dialog
        // callbacks and broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextActivity() {
        // Each call removes the intent it returns, so the next call gives the following start or
        // null.
        return shadowOf(app).getNextStartedActivity();
    }

    Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /** Installs an app; a launcher app also gets a MAIN/LAUNCHER activity. */
    void install(String packageName, String label, boolean system, boolean launcher) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        // A MAIN/LAUNCHER filter is what a launcher-intent query matches; without it the package
        // is installed but not launchable.
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** The numbers of cells a to p as the grid shows them. */
    static int[] cells(String grid) {
        int[] cells = new int[16];
        // Each match is a cell letter, optional spaces, then its number; the index comes from the
        // letter, so cells may appear in any order, and fewer than 16 matches makes group throw.
        Matcher m = Pattern.compile("([a-p]) *(\\d+)").matcher(grid);
        for (int n = 0; n < 16; n++) {
            m.find();
            cells[m.group(1).charAt(0) - 'a'] = Integer.parseInt(m.group(2));
        }
        return cells;
    }

    /** The support library's alert dialog that opened last. */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The text that a dialog's view shows, such as its title or message. */
    static String shown(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String pin(long value) {
        // abs is taken before %, so a negative result works out the same as its positive, e.g.
        // -1234567 gives 4567.
        return String.format("%04d", Math.abs(value) % 10000);
    }

    /** Clicks the button that shows this text, as a user does. */
    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first view with that text is clicked; if none has it, get(0) throws.
        found.get(0).performClick();
        idle();
    }

    /** Types the text a key at a time, as a user does. */
    static void type(EditText field, String text) {
        // Appending one character at a time fires the field's text watchers per key, so a screen
        // that checks a full pin reacts as the last digit lands.
        for (char c : text.toCharArray())
            field.append(String.valueOf(c));
    }
}
