package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Analytics stand-in: the analytics instance, which hands out a tracker for a tracking id.
 */
public class GoogleAnalytics {
    /**
     * New each call; the library keeps one instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker getTracker(String trackingId) {
        Tracker tracker = new Tracker();
        tracker.set("&tid", trackingId);
        return tracker;
    }
}
