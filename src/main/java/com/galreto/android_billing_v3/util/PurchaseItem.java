/*
 * Carries one store purchase to the native engine. The bridge fills the public fields through the
 * setters, and the engine reads them by field name over JNI, so renaming a field breaks that
 * lookup.
 */
package com.galreto.android_billing_v3.util;

/**
 * A purchase as the engine reads it (over JNI, by field).
 */
public class PurchaseItem {
    public String orderId;
    public String originalJson;
    public String sku;
    public String token;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "PurchaseItem{sku=" + sku + ", orderId=" + orderId + ", token=" + token
                + ", originalJson=" + originalJson + "}";
    }
}
