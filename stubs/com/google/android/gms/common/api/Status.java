package com.google.android.gms.common.api;

/**
 * Drive stand-in: a request's status; the local folder's requests always succeed.
 */
public class Status {
    /**
     * Fixed; the library's depends on the status code.
     */
    public boolean isSuccess() {
        return true;
    }
}
