package com.galretro.inapp.billing.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Billing stand-in: no store is reached, so nothing is ever owned and every purchase answers
 * unpaid (onBillingError with code 3, billing unavailable).
 */
public class BillingHelper {
    private static final int BILLING_UNAVAILABLE = 3;
    final BillingHandler handler;

    public BillingHelper(Context context, String key, final BillingHandler handler) {
        this.handler = handler;
        // Posted, never called from here: the callers read their own field in that callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    public PurchaseDetails getPurchaseDetails(String productId) {
        return null;
    }

    public void purchase(Activity activity, String productId) {
        handler.onBillingError(BILLING_UNAVAILABLE, new IllegalStateException("billing is unavailable: " + productId));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
