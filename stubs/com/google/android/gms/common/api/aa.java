package com.google.android.gms.common.api;

/**
 * Drive stand-in: the callback that receives a drive request's result.
 */
public interface aa {
    void a(z result);
}
