package com.google.a.a.a;

import android.content.Context;

/**
 * Analytics stand-in: the analytics instance, which hands out a tracker for a tracking id.
 */
public class ao {
    public static ao a(Context context) {
        return new ao();
    }

    public p a(String trackingId) {
        p tracker = new p();
        tracker.a("&tid", trackingId);
        return tracker;
    }
}
