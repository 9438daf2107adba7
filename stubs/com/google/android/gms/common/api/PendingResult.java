package com.google.android.gms.common.api;

/**
 * Drive stand-in: a request's result, ready at once.
 */
public class PendingResult<R extends Result> {
    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
