package com.galretro.inapp.billing.core;

/**
 * Billing stand-in: the record of one purchase, with the fields the app reads.
 */
public class PurchaseDetails {
    public String productId;
    public String orderId;
    public String name;
    public String code;
    public Cache cache;

    public static class Cache {
        public String state;
    }
}
