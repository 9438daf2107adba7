/*
 * Tests the Expression screen. open starts it with an intent and finds the formula field, and
 * confirm fills that field and presses PRACTICE & CONFIRM. A readable formula moves on to Practice
 * with its stored form, the typed text and a look order, while a bad one gets a dialog titled with
 * the formula that gives the reason. Typing LOOK opens a dialog whose spinners and number field
 * write a LOOK call. Other tests check the record file written under drive and how the pack dialog
 * answers when billing is unavailable.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import mrs.dp.ap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Making an expression in Expression: checking it, LOOK, the Drive record and the pack button. */
public class ExpressionTest extends AppTest {
    Expression expression;
    EditText text;

    Expression open(Intent intent) {
        // setup takes the activity to resumed, and idle then lets the work and dialogs it posted
        // run.
        expression = Robolectric.buildActivity(Expression.class, intent).setup().get();
        idle();
        text = expression.findViewById(R.id.expressiontext);
        return expression;
    }

    void confirm(String typed) {
        text.setText(typed);
        click(expression.getWindow().getDecorView(), "PRACTICE & CONFIRM");
    }

    @Test
    public void presetOverPlainGridAndGoodFormulaOpensPractice() {
        open(new Intent().putExtra("index", 1));
        assertEquals(app.getResources().getStringArray(R.array.Expressions)[1], text.getText().toString());
        Matrix matrix = (Matrix) expression.getFragmentManager().findFragmentById(R.id.fragment_place);
        // The preset shows a plain grid whose first row begins with the letters a to d.
        assertTrue(matrix.displayText.startsWith("\n a   b   c   d"));
        assertEquals(View.GONE, expression.findViewById(R.id.fpincheck).getVisibility());
        confirm("a+b");
        Intent practice = nextActivity();
        assertEquals(Practice.class.getName(), practice.getComponent().getClassName());
        // formula carries the stored form and verumsuthiram the text as typed.
        assertEquals("a b +", practice.getStringExtra("formula"));
        assertEquals("a+b", practice.getStringExtra("verumsuthiram"));
        assertTrue(expression.isFinishing());
    }

    @Test
    public void badFormulaShowsTheReason() {
        open(new Intent());
        confirm("a+z");
        AlertDialog dialog = latestDialog();
        assertEquals("Formula a+z", shown(dialog, R.id.alertTitle));
        assertEquals("z is not a cell of the grid (a to p)", shown(dialog, android.R.id.message));
        // A bad formula keeps the screen open for another try.
        assertFalse(expression.isFinishing());
    }

    @Test
    public void lookDialogWritesLookCommandAndKeepsOrder() {
        open(new Intent());
        confirm("LOOK");
        AlertDialog look = latestDialog();
        ((Spinner) look.findViewById(R.id.index)).setSelection(1);
        ((EditText) look.findViewById(R.id.supportnumber)).setText("250");    // the field keeps two digits
        look.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("LOOK(21,425)", text.getText().toString());
        assertFalse(look.isShowing());
        confirm(text.getText().toString());
        Intent practice = nextActivity();
        assertEquals("21 425 LOOK", practice.getStringExtra("formula"));
        // With no order chosen, the look order sent on is a to p in sequence.
        assertEquals("abcdefghijklmnop", practice.getStringExtra("testorder"));
    }

    @Test
    public void lookNeedsTheShownNumberOnly() {
        open(new Intent());
        confirm("LOOK");
        AlertDialog look = latestDialog();
        look.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With no number, the positive button gives error_ftn and leaves both the dialog and the
        // text as they were.
        assertEquals(app.getString(R.string.error_ftn), ShadowToast.getTextOfLatestToast());
        assertEquals("LOOK", text.getText().toString());
        assertTrue(look.isShowing());
        ((Spinner) look.findViewById(R.id.function)).setSelection(3);
        // Choosing function 3 hides the number field, and the positive button then accepts with no
        // number.
        idle();
        assertEquals(View.GONE, look.findViewById(R.id.supportnumber).getVisibility());
        look.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("LOOK(14,400)", text.getText().toString());
    }

    @Test
    public void encryptionRecordIsBackedUpToTheDrive() throws Exception {
        ActivityController<Expression> controller = Robolectric.buildActivity(Expression.class, new Intent()).setup();
        File record = new File(app.getFilesDir(), "drive/Dynamic_pin_app_lock_exp_rec");
        // Setup writes the record into drive under the files directory, and driveelithu marks it
        // as written.
        assertTrue(new String(Files.readAllBytes(record.toPath())).contains("ENCRYPTION DETAILS"));
        assertTrue(prefs().getBoolean("driveelithu", false));
        record.delete();
        prefs().edit().putBoolean("driveelithu", false).commit();
        // Once the file is deleted and the flag cleared, a pause and resume writes the file again.
        controller.pause().resume();
        assertTrue(record.exists());
    }

    @Test
    public void packButtonAnswersUnpaid() {
        prefs().edit().putString("suthiram", "a b +").commit();
        open(new Intent());
        expression.findViewById(R.id.ap).performClick();
        idle();
        AlertDialog packs = latestDialog();
        assertEquals(app.getString(R.string.iap_bp), packs.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pressing the negative pack button with no billing service gives a toast and leaves
        // purchaseLevel at 0.
        packs.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("billing is unavailable"));
        assertEquals(0, expression.purchaseLevel);
    }
}
