package com.google.android.gms.common.api;

/**
 * Drive stand-in: the callback that receives a drive request's result.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
