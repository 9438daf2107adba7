package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Drive stand-in: builds the client for the local drive folder.
 */
public class q {
    final p client;

    public q(Context context) {
        client = new p(context);
    }

    public q a(com.google.android.gms.drive.a api) {
        return this;
    }

    /** The account name; the local folder is the same for every account. */
    public q a(String accountName) {
        return this;
    }

    public q a(r callbacks) {
        client.callbacks.add(callbacks);
        return this;
    }

    /** The local folder never fails to connect, so this listener is never called. */
    public q a(t failedListener) {
        return this;
    }

    public p b() {
        return client;
    }
}
