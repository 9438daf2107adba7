/*
 * Hosts the Matrix fragment for practice rounds and receives its results through the
 * AppLockCallback methods. A correct answer outside confirm mode relaunches this activity with its
 * own intent, carrying an incremented round extra and a confirm flag. An accepted confirm run
 * saves the formula to the suthiram preference, plus testorder for LOOK formulas, and finishes. A
 * wrong answer hides the check button, shows try-again, and opens a monospace dialog that
 * substitutes matrix numbers into the expression to reveal the pin. Analytics go through
 * Thervu.trackEvent, with one-time flags kept in default shared preferences.
 */
package com.galretro.dynamicpin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import mrs.dp.ap.R;

/**
 * Practice rounds for a new formula. getPuzzleModes returns {1,1}, so Matrix reads the "formula"
 * extra and shows the check button.
 */
public class Practice extends Activity implements AppLockCallback
{
    private EasyTracker analyticsTracker = null;

    @Override
    public void onAnswerAccepted(String formula)
    {
        // In confirm mode the accepted formula is stored and the practice flow ends here.
        if(getIntent().getBooleanExtra("confirm",false))
        {
            Toast.makeText(getBaseContext(),"Now expression is "+getIntent().getStringExtra("verumsuthiram"),Toast.LENGTH_LONG).show();
            // A stored value still equal to "none" means this is the first formula saved, so it is
            // logged and FlipTable is opened.
            if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("suthiram","none").equals("none"))
            {
                String user = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Build.VERSION.SDK_INT;
                Thervu.trackEvent(EasyTracker.getInstance(this), this, this, getString(R.string.sut), user, getBaseContext());
                startActivity(new Intent(getBaseContext(), FlipTable.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            // commit writes synchronously, so the value is stored before finish runs.
            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("suthiram",formula).commit();
            if(formula.contains("LOOK"))
            {
                String testOrder=getIntent().getStringExtra("testorder");
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("testorder",testOrder).commit();
            }
            finish();
        }
        else
        {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // EXP1 defaults to true and is cleared once logged, so this event is sent only once
            // until preferences are cleared.
            if(mPrefs.getBoolean("EXP1",true))
            {
                String user = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Build.VERSION.SDK_INT;
                Thervu.trackEvent(EasyTracker.getInstance(this), this, this, "EXP1", user, getBaseContext());
                mPrefs.edit().putBoolean("EXP1",false).commit();
            }
            finishAndNext(true);
        }
    }

    /**
     * Finishes this activity, then restarts it with the same intent object after updating its
     * round and confirm extras.
     */
    public void finishAndNext(boolean isCorrect)
    {
        finish();
        Intent intent=getIntent();

        // A missing round counts as 1. For example, a correct answer in round 2 relaunches as
        // round 3.
        if(isCorrect)intent.putExtra("round",intent.getIntExtra("round",1)+1);

        // Needs the verumsuthiram extra. LOOK formulas only reach confirm after five correct
        // rounds.
        if(getIntent().getStringExtra("verumsuthiram").contains("LOOK"))
            {
                // Warns on rounds 3 and 4, before confirm can be reached.
                if(intent.getIntExtra("round",0)==3||intent.getIntExtra("round",0)==4)
                {
                    Toast.makeText(getBaseContext(),"LOOK function will be confirmed after 5 practices",Toast.LENGTH_LONG).show();
                }
                // For example, a correct answer in round 4 gives round 5, so confirm becomes true.
                // A wrong answer keeps the round and sets confirm false.
                if(intent.getIntExtra("round",0)>=5&&isCorrect==true)
                {
                    intent.putExtra("confirm",true);
                }
                else
                {
                    intent.putExtra("confirm",false);
                }
            }
        else
            {
                // Any other formula reaches confirm after one correct answer. A wrong answer
                // leaves the previous confirm value as it was.
                if(isCorrect==true) {
                    intent.putExtra("confirm", true);
                }
            }
         startActivity(intent);

    }

    @Override
    public void onAnswerRejected(String lockpattern, String formulaText)
    {

        // tryAgainButton is assigned in onStart, so this relies on onStart having already run.
        tryAgainButton.setVisibility(View.VISIBLE);
        ((InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        findViewById(R.id.fcheck).setVisibility(View.GONE);
        String formula=getIntent().getStringExtra("verumsuthiram");
        String ombpullameen="";
        char[] ka=formula.toCharArray();
        // Replace each matrix letter with the number shown after it
        for(char val:ka)
        {
            if(val>='a'&&val<='p')
            {
                // Takes up to three characters after the letter's first occurrence in the matrix
                // text, trimmed. For example, "a 12 b" turns a into "12".
                int endcurrent= formulaText.indexOf(val);
                int endcurrrent2=Math.min(endcurrent+4,formulaText.length());
                String data=formulaText.substring(endcurrent+1,endcurrrent2).trim();
                ombpullameen+=data;
            }
            else
            {
                // Operators, uppercase letters and any other characters are copied unchanged.
                ombpullameen+=val;
            }
        }
                // The message drops the first character of the matrix text, collapses blank lines,
                // then lists the formula, its numeric form and the pin. The string resource
                // doubles as the button text.
                showMessageDialog(formulaText.replaceAll("\n\n","\n").substring(1)+"\n\nExpression = "+formula+"\n           = "+ombpullameen+"\n    \u2234 Pin  = "+lockpattern, "Correct pin is  "+lockpattern, R.string.practiceerror,new PracticeDialogClickListener(this),this,getString(R.string.practiceerror));


    }
    public void showMessageDialog(String message, String title, int iconResource, DialogInterface.OnClickListener neutralListener, Context ctx,String buttonText) {
        int theme=R.style.browna;
        AlertDialog.Builder builder=new AlertDialog.Builder(ctx,theme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, neutralListener);
        // builder.show() creates the dialog, so the message view exists only afterwards. Monospace
        // keeps the matrix columns aligned.
        TextView textView=(TextView)builder.show().findViewById(android.R.id.message);
        textView.setTypeface(Typeface.MONOSPACE);
    }
    @Override
    public Integer[] getPuzzleModes()
    {
        return new Integer[]{1,1};
    }
    Button tryAgainButton;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Holo_Light);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.practice);
// setStatusBarColor exists only from API 21, so older versions skip it.
if(android.os.Build.VERSION.SDK_INT>=21) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(getResources().getColor(R.color.sbc));
}

                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // PREPRAC defaults to true and is cleared after logging, so the event is sent once.
        if(mPrefs.getBoolean("PREPRAC",true))
        {
            String user = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Build.VERSION.SDK_INT;
            Thervu.trackEvent(EasyTracker.getInstance(this), this, this, "PREPRAC", user, getBaseContext());
            mPrefs.edit().putBoolean("PREPRAC", false).commit();
        }

    }
    @Override
    protected void onStart()
    {
        super.onStart();

        TextView theText=(TextView)findViewById(R.id.title);

        Button checkButton=(Button)findViewById(R.id.fcheck);
        // Round 0, meaning the extra is absent, keeps the layout's default title and button text.
        if(getIntent().getIntExtra("round",0)!=0)
        {
            theText.setText("Practice - "+getIntent().getIntExtra("round",0));
            checkButton.setText("CHECK");

        }
        // Runs after the round check, so confirm text replaces the round text.
        if(getIntent().getBooleanExtra("confirm",false)==true)
        {
           theText.setText(getString(R.string.practiceconfirm));
            checkButton.setText(getString(R.string.practiceconfirm));
        }

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String suthiram = mPrefs.getString("suthiram", "none");
        // The flag is cleared only on a non-confirm visit while no formula is saved.
        if(suthiram.equals("none")&&mPrefs.getBoolean("examplenotshown",true)==true&&getIntent().getBooleanExtra("confirm",false)==false)
        {
            mPrefs.edit().putBoolean("examplenotshown",false).commit();

        }
        tryAgainButton=(Button)findViewById(R.id.tryagain);
        // Stays hidden until onAnswerRejected shows it.
        tryAgainButton.setVisibility(View.INVISIBLE);
        // The listener receives this activity so that try-again can act on it.
        tryAgainButton.setOnClickListener(new PracticeViewClickListener(this));

        try {
            // Any failure applying the transition is ignored.
            overridePendingTransition(R.anim.ullae, R.anim.velliae);
        }catch (Exception e){}

    }
}
