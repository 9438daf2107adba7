/*
 * Voice variant of the lock. It hosts Matrix in the same typing-only modes as Thervu and launches
 * speech recognition on each onStart, using the matrix text as the prompt. onActivityResult strips
 * spaces from the top result, left-pads it with zeros to four characters and compares it with the
 * fragment's expectedPin. A match calls onAnswerAccepted, which completes the prepared
 * serviceIntent, starts myservice and finishes. A miss shows the title again.
 */
package com.galretro.dynamicpin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import mrs.dp.ap.R;

public class Thervup extends Activity implements AppLockCallback
{
    /**
     * Built once in onCreate with appremoval set. onAnswerAccepted adds appname and kaalam only
     * for app-lock intents.
     */
    Intent serviceIntent;
    /**
     * Indexed by spinner position, as Thervu's durations.
     */
    static final int[] DURATION_VALUES = {0,5,10,30};
    Spinner durationSpinner;
    CheckBox allAppsBox;

    @Override
    public void onAnswerAccepted(String arg)
    {
        try
        {
            if(getIntent().getBooleanExtra("applock",false)==true)
            {
                // A checked box sends "all" in place of the locked app's name.
                serviceIntent.putExtra("appname",allAppsBox.isChecked()?"all":getIntent().getStringExtra("appname"));
                serviceIntent.putExtra("kaalam",Long.valueOf(DURATION_VALUES[durationSpinner.getSelectedItemPosition()]));
                Toast.makeText(getBaseContext(),getIntent().getStringExtra("appname")+String.valueOf(DURATION_VALUES[durationSpinner.getSelectedItemPosition()]),Toast.LENGTH_SHORT).show();
            }
            // Started even without the applock extra, in which case only the appremoval flag is
            // set.
            startService(serviceIntent);
        }
        catch(Exception e)
        {
            Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
        }
        finish();
    }
    @Override
    public void onAnswerRejected(String lockPattern, String formulaText){};
    @Override
    public Integer[] getPuzzleModes(){return new Integer[]{2,1};}

    private void launchSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Uses the fragment's displayed matrix text as the spoken prompt.
        String puthir=((Matrix)getFragmentManager().findFragmentById(R.id.fragment_place)).displayText;
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, puthir);
        // onActivityResult matches this request code 122.
        startActivityForResult(intent, 122);
        // Hidden while listening and shown again on a mismatch.
        findViewById(R.id.title).setVisibility(View.GONE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 122 && resultCode == RESULT_OK) {

            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            for(int i=0;i<results.size();i++)
            {
                Toast.makeText(getBaseContext(),results.get(i).toString(),Toast.LENGTH_LONG).show();

            }
            Matrix idhu=((Matrix)getFragmentManager().findFragmentById(R.id.fragment_place));
            // Only the first result is used. For example, "12 3" becomes "123" and then "0123".
            String transcription=results.get(0).replaceAll(" ","");
            // Pad the spoken pin to four digits
            while (transcription.length()<4)
            {
                transcription="0"+transcription;
            }
            Toast.makeText(getBaseContext(),transcription,Toast.LENGTH_LONG).show();
            if(idhu.expectedPin.equals(transcription))
            {
                // onAnswerAccepted ignores its argument.
                onAnswerAccepted("sfds");
            }
            else
            {
                findViewById(R.id.title).setVisibility(View.VISIBLE);
            }
        }
        // Reached for every result, including cancelled or unrelated ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addCategory(Intent.CATEGORY_HOME));

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.thervu);
        durationSpinner=(Spinner)findViewById(R.id.duration);
        allAppsBox=(CheckBox)findViewById(R.id.allapps);
        findViewById(R.id.speak).setVisibility(View.GONE);

         serviceIntent=new Intent(getBaseContext(), myservice.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("appremoval",true);
    }
    @Override
   protected void onStart()
    {
        super.onStart();
        if(getIntent().getBooleanExtra("applock",false)==true) {
            // Restores the saved spinner index, defaulting to 1, as Thervu does.
            durationSpinner.setSelection(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("durationindex",1));
        }
        // Runs on every onStart, not only the first one.
        launchSpeechRecognition();
        Log.i("started","theru");
    }

}
