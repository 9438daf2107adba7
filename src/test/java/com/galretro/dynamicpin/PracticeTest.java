/*
 * Tests Practice, where the pin is a+b for every formula used. rounds builds the intent that
 * Expression sends: the stored formula, the typed text and the look order. check opens a round,
 * enters a right or a surely wrong pin, presses CHECK and returns the intent of the next round.
 * Right pins lead on to a confirm round. Passing that round saves the formula, and the order, to
 * preferences and moves to FlipTable. A wrong pin shows the worked answer and starts a plain round
 * again.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mrs.dp.ap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Practise a new formula and confirm it. */
public class PracticeTest extends AppTest {
    Practice practice;

    static Intent rounds(String typed, String stored) {
        // Static, so it takes the application from RuntimeEnvironment instead of the instance's
        // app field.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Practice.class).putExtra("formula", stored)
                .putExtra("verumsuthiram", typed).putExtra("testorder", "abcdefghijklmnop");
    }

    Matrix open(Intent intent) {
        practice = Robolectric.buildActivity(Practice.class, intent).setup().get();
        return (Matrix) practice.getFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /** Types a pin and presses CHECK; returns the intent of the next round, if any. */
    Intent check(Intent intent, boolean right) {
        Matrix matrix = open(intent);
        int[] g = cells(matrix.displayText);
        // a+b is right for both formulas here: in the LOOK one, the two identical LOOK terms
        // cancel, leaving a+b.
        String pin = pin(g[0] + g[1]);
        ((EditText) practice.findViewById(R.id.fpin)).setText(right ? pin : pin.equals("0000") ? "0001" : "0000");
        practice.findViewById(R.id.fcheck).performClick();
        idle();
        return nextActivity();
    }

    @Test
    public void rightPinsMoveOnThenConfirmAndSave() {
        Intent next = check(rounds("a+b", "a b +"), true);
        assertEquals(2, next.getIntExtra("round", 0));
        assertTrue(next.getBooleanExtra("confirm", false));
        // Nothing is saved until the confirm round passes.
        assertNull(prefs().getString("suthiram", null));
        Matrix matrix = open(next);
        assertEquals(app.getString(R.string.practiceconfirm), ((TextView) practice.findViewById(R.id.title)).getText().toString());
        int[] g = cells(matrix.displayText);
        // In the confirm round, typing alone submits; there is no CHECK press.
        type(practice.findViewById(R.id.fpin), pin(g[0] + g[1]));
        idle();
        assertEquals("a b +", prefs().getString("suthiram", null));
        assertEquals(FlipTable.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(practice.isFinishing());
    }

    @Test
    public void wrongPinShakesAndShowsTheWorkedAnswer() {
        Intent next = check(rounds("a+b", "a b +"), false);
        assertNull(next);
        assertFalse(practice.findViewById(R.id.fpin).isEnabled());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.tryagain).getVisibility());
        Matrix matrix = (Matrix) practice.getFragmentManager().findFragmentById(R.id.fragment_place);
        int[] g = cells(matrix.displayText);
        AlertDialog answer = latestDialog();
        assertEquals("Correct pin is  " + pin(g[0] + g[1]), shown(answer, R.id.alertTitle));
        assertTrue(shown(answer, android.R.id.message).contains("= " + g[0] + "+" + g[1]));
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next = nextActivity();
        assertEquals(Practice.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("confirm", false));
    }

    @Test
    public void lookConfirmsFromRoundFiveAndKeepsItsOrder() {
        // With LOOK, round 3 passes to a round 4 that still does not confirm; the round after 4 is
        // the first confirm round.
        Intent next = check(rounds("LOOK(11,400)+a+b-LOOK(11,400)", "11 400 LOOK a + b + 11 400 LOOK -").putExtra("round", 3), true);
        assertEquals(4, next.getIntExtra("round", 0));
        assertFalse(next.getBooleanExtra("confirm", true));
        next = check(rounds("LOOK(11,400)+a+b-LOOK(11,400)", "11 400 LOOK a + b + 11 400 LOOK -").putExtra("round", 4), true);
        assertEquals(5, next.getIntExtra("round", 0));
        assertTrue(next.getBooleanExtra("confirm", false));
        // Passing that confirm round saves the look order under testorder beside the formula.
        check(next, true);
        assertEquals("abcdefghijklmnop", prefs().getString("testorder", null));
        assertEquals("11 400 LOOK a + b + 11 400 LOOK -", prefs().getString("suthiram", null));
    }
}
