/*
 * Drives FlipTable with five launcher apps installed and the pstatus extra false. Locks are read
 * back from default preferences keyed by app label, and clicking a row toggles that key. A fourth
 * lock is refused with limitMessage. Pressing dbut shows the count of selected apps, and pausing
 * starts myservice. The buy button leads to Virupangal, whose pack dialog is checked.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import mrs.dp.ap.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Choose the apps to lock, three at most without a pack. */
public class FlipTableTest extends AppTest {
    static final String[] LABELS = {"Alpha", "Bravo", "Charlie", "Delta", "Echo"};

    @Before
    public void installLauncherApps() {
        for (String label : LABELS)
            install("com.example." + label.toLowerCase(), label, false, true);
    }

    @Test
    public void locksThreeAppsAtMostWithoutAPack() {
        ActivityController<FlipTable> controller = Robolectric.buildActivity(FlipTable.class,
                new Intent().putExtra(app.getString(R.string.pstatus), false)).setup();
        idle();
        FlipTable table = controller.get();
        assertEquals("Select apps to lock", ((Toolbar) table.findViewById(R.id.tb)).getTitle().toString());
        ListView list = table.getListView();
        assertEquals(LABELS.length, list.getAdapter().getCount());
        // Rows 0 to 3 are Alpha to Delta; the fourth click hits the limit and leaves Delta
        // unlocked.
        for (int n = 0; n < 4; n++)
            list.performItemClick(null, n, n);
        idle();
        assertTrue(prefs().getBoolean("Alpha", false) && prefs().getBoolean("Bravo", false) && prefs().getBoolean("Charlie", false));
        assertFalse(prefs().getBoolean("Delta", false));
        assertEquals(table.limitMessage, ShadowToast.getTextOfLatestToast());
        // Clicking a locked row again unlocks it, leaving the two that the done dialog's title
        // counts.
        list.performItemClick(null, 0, 0);
        assertFalse(prefs().getBoolean("Alpha", false));

        table.findViewById(R.id.dbut).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2 apps selected", shadowOf(done).getTitle().toString());
        // The service start is expected once the activity is paused.
        controller.pause();
        assertEquals(myservice.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void buyButtonOpensThePurchaseDialog() {
        FlipTable table = Robolectric.buildActivity(FlipTable.class,
                new Intent().putExtra(app.getString(R.string.pstatus), false)).setup().get();
        View buy = table.findViewById(R.id.dbuybt);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        Intent settings = nextActivity();
        assertEquals(Virupangal.class.getName(), settings.getComponent().getClassName());
        // Started activities are not launched by themselves here, so Virupangal is built from the
        // intent by hand and idled to show its pack dialog.
        Robolectric.buildActivity(Virupangal.class, settings).setup();
        idle();
        android.support.v7.app.AlertDialog packs = latestDialog();
        assertEquals("ADVANCE PACK", packs.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
