package com.galretro.inapp.billing.core;

/**
 * Billing stand-in: the callbacks a billing client's host receives.
 */
public interface BillingHandler {
    void onProductPurchased(String productId, PurchaseDetails details);

    void onPurchaseHistoryRestored();

    void onBillingError(int errorCode, Throwable error);

    void onBillingInitialized();
}
