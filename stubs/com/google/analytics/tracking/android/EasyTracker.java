package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Analytics stand-in: the app's one tracker, which also logs activity starts and stops.
 */
public class EasyTracker extends Tracker {
    private static EasyTracker tracker;

    public static EasyTracker getInstance(Context context) {
        if (tracker == null)
            tracker = new EasyTracker();
        return tracker;
    }

    /**
     * Only logs, where the library can send a screen view hit.
     */
    public void activityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }
}
