package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Drive stand-in: the client of the local drive folder.
 */
public class p {
    public final Context context;
    final List<r> callbacks = new ArrayList<r>();

    p(Context context) {
        this.context = context;
    }

    /** Connects: the folder is always reachable, so every callback hears of it at once. */
    public void b() {
        for (r callback : callbacks)
            callback.a((android.os.Bundle) null);
    }

    /** Disconnects: the folder holds nothing open. */
    public void c() {
    }
}
