package com.google.android.gms.common.api;

/**
 * Drive stand-in: the result of a drive request.
 */
public interface Result {
    Status getStatus();
}
