/* Part of the engine stand-in: receives FBNBillingClient's native calls. */
package com.galreto.engine.stub;

import com.galreto.android_billing_v3.FBNBillingClient;
import com.galreto.android_billing_v3.util.PurchaseItem;
import com.galreto.android_billing_v3.util.Sku;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native callback is only recorded; the engine's own handling never runs.
 */
@Implements(FBNBillingClient.class)
public class ShadowFBNBillingClient {
    @Implementation
    protected static void cppInitializedCallback(Boolean result) {
        Engine.receive("cppInitializedCallback", result);
    }

    @Implementation
    protected static void cppRequestDetailsCallback(Sku[] items) {
        Engine.receive("cppRequestDetailsCallback", (Object) items);
    }

    @Implementation
    protected static void cppRequestRestoreCallback(PurchaseItem[] items) {
        Engine.receive("cppRequestRestoreCallback", (Object) items);
    }

    @Implementation
    protected static void cppPurchaseFailedCallback(int error_code) {
        Engine.receive("cppPurchaseFailedCallback", error_code);
    }

    @Implementation
    protected static void cppPurchaseCallback(int error_code, PurchaseItem[] items) {
        Engine.receive("cppPurchaseCallback", error_code, items);
    }

    @Implementation
    protected static void cppConsumeCallback(int error_code, PurchaseItem item) {
        Engine.receive("cppConsumeCallback", error_code, item);
    }
}
