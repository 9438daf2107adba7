/*
 * Shows the activity_startup layout in a window with its title bar removed.
 */
package com.galretro.dynamicpin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import mrs.dp.ap.R;

public class Startup extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView for the title bar to be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        TextView mainText=(TextView)findViewById(R.id.punch);
        TextView titleText=(TextView)findViewById(R.id.apptit);
    }


}
