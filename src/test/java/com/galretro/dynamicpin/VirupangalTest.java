/*
 * Drives the Virupangal settings screen under Robolectric as a user would, through preference
 * click listeners, dialog buttons and menu items. It then checks the activity and service intents,
 * saved preferences and toasts that result. nextActivity() yields a different intent on each call,
 * so the checks follow the order in which the screen starts things.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.galretro.dynamicpin.settings.SettingsFragment;

import mrs.dp.ap.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Settings, expressions, the menu and the packs. */
public class VirupangalTest extends AppTest {
    Virupangal settings;
    /**
     * Filled by the activity's own onCreateOptionsMenu, and items are picked by position: 1
     * uninstalls, 2 shares and 3 lists locked apps.
     */
    Menu menu;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(Virupangal.class).setup().get();
        idle();
        // An unanchored PopupMenu is used only to get an empty Menu.
        menu = new PopupMenu(settings, null).getMenu();
        settings.onCreateOptionsMenu(menu);
    }

    PreferenceFragment content() {
        // The cast fails if a tab's fragment is not a PreferenceFragment.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    void click(String key) {
        Preference preference = content().findPreference(key);
        // Calls the listener directly instead of tapping, so a missing key or listener throws a
        // NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    @Test
    public void appLockTabOpensAppsTimingsAndRestartsTheService() {
        ActionBar bar = settings.getSupportActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("APP LOCK", bar.getSelectedTab().getText().toString());
        assertTrue(content() instanceof SettingsFragment);

        click("applications");
        Intent apps = nextActivity();
        assertEquals(FlipTable.class.getName(), apps.getComponent().getClassName());
        // The default given is true, so this passes only if the screen put false in the intent.
        assertEquals(false, apps.getBooleanExtra(app.getString(R.string.pstatus), true));

        click("thervumuraigal");
        AlertDialog timing = latestDialog();
        assertEquals("Verification screen timings", shown(timing, R.id.alertTitle));
        ((Spinner) timing.findViewById(R.id.durationindex)).setSelection(3);
        timing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, prefs().getInt("durationindex", 0));

        ((SwitchPreference) content().findPreference("secure")).setChecked(true);
        assertEquals(myservice.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void expressionTabOpensExpressionAtTheChosenIndex() {
        ActionBar bar = settings.getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        idle();
        assertTrue(content() instanceof ExpressionPreferenceFragment);
        click(app.getString(R.string.expressions));
        // Picks the third item, and Expression must receive that position, 2, as its index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent chosen = nextActivity();
        assertEquals(Expression.class.getName(), chosen.getComponent().getClassName());
        assertEquals(2, chosen.getIntExtra("index", 0));

        click("personalexpression");
        // Expression is built from the started intent, and pressing back there must start
        // Virupangal again.
        Expression own = Robolectric.buildActivity(Expression.class, nextActivity()).setup().get();
        own.onBackPressed();
        assertEquals(Virupangal.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void lockedAppsShowTheirTimeAndLockAll() {
        // Package names are com.example plus the lowered label, so Alpha becomes
        // com.example.alpha, as stored below.
        for (String label : FlipTableTest.LABELS)
            install("com.example." + label.toLowerCase(), label, false, true);
        long expiry = myservice.currentMinutesPlus(20L);
        // Each thalamaisirai entry is either expiry minutes joined to the package by &&, as for
        // alpha, or a bare package, as for bravo; Charlie is locked but has no entry.
        prefs().edit().putBoolean("Alpha", true).putBoolean("Bravo", true).putBoolean("Charlie", true)
                .putStringSet("thalamaisirai", new java.util.HashSet<>(java.util.Arrays.asList(
                        expiry + "&&com.example.alpha", "com.example.bravo"))).commit();
        settings.shareapp(menu.getItem(3));
        idle();
        AlertDialog locked = latestDialog();
        assertEquals("Locked apps duration details", shown(locked, R.id.alertTitle));
        ListView list = locked.findViewById(R.id.ttlist);
        assertEquals(3, list.getAdapter().getCount());
        // Row order is not checked, so each row becomes name:duration and the rows are sorted.
        String[] shown = new String[3];
        for (int n = 0; n < 3; n++) {
            View row = list.getAdapter().getView(n, null, list);
            shown[n] = ((TextView) row.findViewById(R.id.app_name)).getText().toString().trim() + ":"
                    + ((TextView) row.findViewById(R.id.duration)).getText();
        }
        java.util.Arrays.sort(shown);
        // Remaining minutes are recomputed here: expiry is now plus 20, so if no minute passes the
        // row reads Alpha:20 m.
        assertEquals("Alpha:" + (expiry - myservice.currentMinutesPlus(0L)) + " m", shown[0]);
        assertEquals("Bravo:screen off", shown[1]);
        // A locked app with no entry shows two blank spaces.
        assertEquals("Charlie:  ", shown[2]);

        locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(nextService().getBooleanExtra("lockall", false));
    }

    @Test
    public void shareAndUninstall() {
        settings.shareapp(menu.getItem(2));
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=mrs.dp.ap"));
        assertEquals(Virupangal.class.getName(), nextActivity().getComponent().getClassName());

        settings.shareapp(menu.getItem(1));
        Intent delete = nextActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:mrs.dp.ap", delete.getDataString());
        // The Tracker logs each hit under the analytics tag, so the uninstall event shows up
        // there.
        assertTrue(ShadowLog.getLogsForTag("analytics").stream().anyMatch(l -> l.msg.contains("_Lunins")));
    }

    @Test
    public void buyAnswersUnpaidAndThePackStaysOff() {
        menu.performIdentifierAction(R.id.action_buy, 0);
        AlertDialog packs = latestDialog();
        assertEquals("BASIC PACK", packs.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        packs.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // BillingHelper's purchase always answers with code 3 and a billing is unavailable
        // message, and the toast shows both.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("3"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("billing is unavailable"));
        // The failed purchase leaves the status at 0, so applications still gets pstatus false.
        assertEquals(0, settings.purchaseStatus);
        click("applications");
        assertEquals(false, nextActivity().getBooleanExtra(app.getString(R.string.pstatus), true));
    }
}
