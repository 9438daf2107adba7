package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Drive stand-in: a failed connection's result. The local drive folder never fails to connect,
 * so there is never anything to resolve.
 */
public class ConnectionResult {
    /**
     * Always false; the library's is true when the result can be resolved.
     */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("nothing to resolve");
    }
}
