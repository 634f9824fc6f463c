/* Stand-in for the Play Billing library 3.x (not served by the registry): only what the app calls. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
