package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics stand-in: a tracker. Hits go to the log under the tag "analytics"; nothing leaves the
 * device.
 */
public class Tracker {
    static final String TAG = "analytics";
    final Map<String, String> fields = new HashMap<String, String>();

    public void set(String field, String value) {
        fields.put(field, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        Log.i(TAG, "hit " + sent);
    }
}
