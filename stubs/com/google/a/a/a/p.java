package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics stand-in: the tracker. Hits go to the log under the tag "analytics"; nothing leaves
 * the device.
 */
public class p {
    static final String TAG = "analytics";
    private static p tracker;
    final Map<String, String> fields = new HashMap<String, String>();

    public static p a(Context context) {
        if (tracker == null)
            tracker = new p();
        return tracker;
    }

    public void a(String field, String value) {
        fields.put(field, value);
    }

    public void a(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void b(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        Log.i(TAG, "hit " + sent);
    }
}
