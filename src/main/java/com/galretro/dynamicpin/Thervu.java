/*
 * Lock screen that hosts the Matrix fragment in typing-only mode and acts once the pin is
 * accepted. onStart sends users with no saved suthiram formula to Expression. Otherwise it picks
 * app-lock mode when the applock extra is set; the normal mode instead hides the duration,
 * all-apps and speak controls and starts myservice. onAnswerAccepted then starts myservice for
 * app-lock intents, with the app name or "all", a removal flag and the chosen duration. It opens
 * Virupangal in normal mode and finishes. The static trackEvent sends analytics events for this
 * and other activities.
 */
package com.galretro.dynamicpin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mrs.dp.ap.R;

/**
 * Lock screen. getPuzzleModes returns {2,1}, so Matrix uses the stored formula, hides the check
 * button and unlocks on typing alone.
 */
public class Thervu extends Activity implements AppLockCallback
{

        /**
         * Prefixes the action with _L above KitKat and _ otherwise; for example, "EXP1" on API 21
         * becomes "_LEXP1". The event label is the formatted time, the detail and the time zone.
         * The tracker argument is replaced by the instance for sContext. Any exception is shown as
         * a toast rather than thrown.
         */
        static void trackEvent(EasyTracker tracker, Context sContext, Activity act, String action, String detail, Context context)
        {
            int version=Build.VERSION.SDK_INT;
            if(version>Build.VERSION_CODES.KITKAT)
            {
                action="_L"+action;
            }
            else
            {
                action="_"+action;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
             currentDateTimeString=currentDateTimeString+"_"+detail+"_"+Time.getCurrentTimezone();
            try {
                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                detail = android_id + "_" + Build.VERSION.SDK_INT;
                tracker = EasyTracker.getInstance(sContext);
                EasyTracker.getInstance(sContext).set("&tid", "UA-XXXXXXXX-X");
                EasyTracker.getInstance(sContext).activityStart(act);
                tracker.send(MapBuilder.createEvent(action, currentDateTimeString, "AP", null).build());
                EasyTracker.getInstance(sContext).activityStop(act);
            }
            catch(Exception e)
            {
                Toast.makeText(sContext,e.toString(),Toast.LENGTH_LONG).show();
            }
        }
    Spinner durationSpinner;
    CheckBox allAppsBox;
    /**
     * Set in onStart. onAnswerAccepted opens Virupangal only when it equals MODE_NORMAL.
     */
    int mode;
    int MODE_NORMAL=1;
    int MODE_APPLOCK=2;
    private EasyTracker analyticsTracker = null;
    @Override
    public void onAnswerAccepted(String arg)
    {
        try
        {
            // Indexed by spinner position, which must be 0 to 3. Position 1, the default restored
            // in onStart, gives 5.
            int[] timeValues={0,5,10,30};
            Intent intent = new Intent(getBaseContext(), myservice.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The key is the R.string.applock string. Normal mode already started the service in
            // onStart.
            if(getIntent().getBooleanExtra(getString(R.string.applock),false)==true)
            {
                if(allAppsBox.isChecked()==false)
                {
                    intent.putExtra(getString(R.string.intent_appname), getIntent().getStringExtra(getString(R.string.intent_appname)));
                }
                else
                {
                    intent.putExtra(getString(R.string.intent_appname),"all");
                }
                intent.putExtra(getString(R.string.appremoval), true);
                intent.putExtra("kaalam",Long.valueOf(timeValues[durationSpinner.getSelectedItemPosition()]));
                startService(intent);
            }
        }
        catch(Exception e)
        {
            Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
        }
        // A separate try means a failed service start still lets Virupangal open and finish run.
        try {
            if(mode==MODE_NORMAL) {
                startActivity(new Intent(getBaseContext(), Virupangal.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }catch(Exception e)
        {
            Toast.makeText(getBaseContext(),"hiii"+e.toString(),Toast.LENGTH_LONG).show();
        }
       finish();
    }
    @Override
    public void onAnswerRejected(String lockPattern, String formulaText){}
    @Override
    public Integer[] getPuzzleModes(){return new Integer[]{2,1};}
    /** The voice button: Thervup takes over this lock, with the same app. */
    public void speakpin(View v)
    {
        // Copies every extra so that Thervup sees the same applock and appname values.
        startActivity(new Intent(getBaseContext(), Thervup.class).putExtras(getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
    @Override
    public void onBackPressed()
    {
        // Back opens the home screen rather than closing the lock, so the lock stays in the task.
        startActivity(new Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addCategory(Intent.CATEGORY_HOME));

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.thervu);

      // Looked up here so that onStart and onAnswerAccepted can use them later.
      durationSpinner=(Spinner)findViewById(R.id.duration);
        allAppsBox=(CheckBox)findViewById(R.id.allapps);
if(android.os.Build.VERSION.SDK_INT>=21) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(getResources().getColor(R.color.sbc));
}

    }
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String suthiram = mPrefs.getString("suthiram", "none");
        // With no formula saved, the user is logged, this lock is finished and Expression is
        // opened. In that case mode stays 0, matching neither constant.
        if(suthiram.equals("none"))
        {
            try {
                String user = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Build.VERSION.SDK_INT;
                trackEvent(EasyTracker.getInstance(this), this, this, getString(R.string.puthusu), user, getBaseContext());
            }
            catch(Exception e)
            {
                Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
            }
            finish();
           startActivity(new Intent(getBaseContext(), Expression.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else if(getIntent().getBooleanExtra("applock",false)==true)
        {
            mode=MODE_APPLOCK;
        // Restores the saved index, defaulting to 1, as Thervup does.
        durationSpinner.setSelection(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("durationindex",1));
        }
        else
        {mode=MODE_NORMAL;
            // A normal unlock needs none of the app-lock controls.
            durationSpinner.setVisibility(View.GONE);
            allAppsBox.setVisibility(View.GONE);
            findViewById(R.id.speak).setVisibility(View.GONE);
            startService(new Intent(getBaseContext(), myservice.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
