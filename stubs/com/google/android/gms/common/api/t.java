package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Drive stand-in: the listener for a failed connection.
 */
public interface t {
    void a(ConnectionResult result);
}
