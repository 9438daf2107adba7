/*
 * Tests the lock screens Thervu and Thervup over the saved formula a b + c - with durationindex 2,
 * so every pin is a+b-c on the grid that screen shows. Opened plainly, Thervu starts myservice,
 * and a right pin opens Virupangal. Opened with applock and appname, a right pin instead sends the
 * service an appremoval intent carrying the app, or all, with kaalam 10. The voice path hands off
 * to Thervup, which asks the speech recognizer with the grid as prompt and checks the result it
 * gets back.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import mrs.dp.ap.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The lock screens over a saved formula. */
public class LockScreenTest extends AppTest {
    @Before
    public void saveFormula() {
        // durationindex 2 is the choice the unlock tests expect to find selected and to arrive as
        // kaalam 10.
        prefs().edit().putString("suthiram", "a b + c -").putInt("durationindex", 2).commit();
    }

    static String pinOf(Activity screen) {
        // The grid is read from the screen's own Matrix fragment, so the pin matches that screen's
        // random cells.
        int[] g = cells(((Matrix) screen.getFragmentManager().findFragmentById(R.id.fragment_place)).displayText);
        return pin(g[0] + g[1] - g[2]);
    }

    @Test
    public void rightPinOpensSettingsAndTheServiceStarts() {
        Thervu thervu = Robolectric.buildActivity(Thervu.class).setup().get();
        assertEquals(myservice.class.getName(), nextService().getComponent().getClassName());
        assertEquals(View.GONE, thervu.findViewById(R.id.duration).getVisibility());
        assertEquals(View.GONE, thervu.findViewById(R.id.fcheck).getVisibility());
        assertEquals(View.GONE, thervu.findViewById(R.id.speak).getVisibility());
        // Typing the last digit is enough; no button is pressed before the next activity is
        // checked.
        type(thervu.findViewById(R.id.fpin), pinOf(thervu));
        assertEquals(Virupangal.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(thervu.isFinishing());
    }

    @Test
    public void unlockSendsTheAppAndDurationToTheService() {
        Intent lock = new Intent().putExtra("applock", true).putExtra("appname", "com.example.mail");
        Thervu thervu = Robolectric.buildActivity(Thervu.class, lock).setup().get();
        assertEquals(2, ((Spinner) thervu.findViewById(R.id.duration)).getSelectedItemPosition());
        EditText field = thervu.findViewById(R.id.fpin);
        String pin = pinOf(thervu);
        // A pin that is always wrong: 0000, or 0001 when the right pin happens to be 0000.
        type(field, pin.equals("0000") ? "0001" : "0000");
        assertNull(nextService());
        // The field is cleared so the right pin is not appended to the wrong one.
        field.setText("");
        type(field, pin);
        Intent unlock = nextService();
        assertTrue(unlock.getBooleanExtra("appremoval", false));
        assertEquals("com.example.mail", unlock.getStringExtra("appname"));
        assertEquals(10L, unlock.getLongExtra("kaalam", -1));
        // An unlock starts only the service, never an activity.
        assertNull(nextActivity());

        thervu = Robolectric.buildActivity(Thervu.class, lock).setup().get();
        ((CheckBox) thervu.findViewById(R.id.allapps)).setChecked(true);
        // With allapps checked, the unlock names all in place of the package.
        type(thervu.findViewById(R.id.fpin), pinOf(thervu));
        assertEquals("all", nextService().getStringExtra("appname"));
    }

    @Test
    public void spokenPinFromTheLockScreenUnlocks() {
        Intent lock = new Intent().putExtra("applock", true).putExtra("appname", "com.example.mail");
        Thervu thervu = Robolectric.buildActivity(Thervu.class, lock).setup().get();
        click(thervu.getWindow().getDecorView(), "SPEAK THE PIN");
        assertTrue(thervu.isFinishing());
        Intent voiceLock = nextActivity();
        assertEquals(Thervup.class.getName(), voiceLock.getComponent().getClassName());
        assertEquals("com.example.mail", voiceLock.getStringExtra("appname"));
        Thervup voice = Robolectric.buildActivity(Thervup.class, voiceLock).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(122, asked.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Matrix matrix = (Matrix) voice.getFragmentManager().findFragmentById(R.id.fragment_place);
        assertEquals(matrix.displayText, asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

        String pin = pinOf(voice);
        // A one-digit answer, which can never equal the four-digit right pin as spoken.
        String wrong = pin.equals("0000") ? "1" : "0";
        shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(wrong))));
        // A wrong answer makes the title visible and sends nothing to the service.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.title).getVisibility());
        assertNull(nextService());

        // parseInt drops leading zeros, so 0042 becomes 42, and replace("", " ") then trim spaces
        // the digits as 4 2, the way a recognizer may return them.
        String spoken = Integer.parseInt(pin) + "";
        ((CheckBox) voice.findViewById(R.id.allapps)).setChecked(true);
        shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(spoken.replace("", " ").trim()))));
        Intent unlock = nextService();
        assertTrue(unlock.getBooleanExtra("appremoval", false));
        assertEquals("all", unlock.getStringExtra("appname"));
        assertEquals(10L, unlock.getLongExtra("kaalam", -1));
    }
}
