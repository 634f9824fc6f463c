/*
 * Stand-in for the Play Billing library 3.x (not served by the registry): only what the app calls.
 * It answers from PlayStore, on the main thread as the library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always succeeds, is ready before the answer runs, and never reports a disconnect.
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        if (!ready) {
            main.post(() -> detailsListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> details = PlayStore.details(params.skus);
        main.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /** Shows the purchase screen; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        final List<Purchase> bought = new ArrayList<>();
        final BillingResult result;
        try {
            // The outcome is decided at once with no screen shown; only its report waits for the
            // looper.
            result = PlayStore.buy(params.getSku(), bought);
        } catch (JSONException e) {
            return new BillingResult(BillingResponseCode.ERROR, e.toString());
        }
        main.post(() -> listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Has no response code, and a client that is not ready gives a null list.
        return new Purchase.PurchasesResult(ready ? PlayStore.owned() : null);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        BillingResult answer;
        try {
            answer = ready ? PlayStore.acknowledge(params.purchaseToken) : disconnected();
        } catch (JSONException e) {
            answer = new BillingResult(BillingResponseCode.ERROR, e.toString());
        }
        final BillingResult result = answer;
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final BillingResult result = ready ? PlayStore.consume(params.purchaseToken) : disconnected();
        main.post(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing here; the library's build throws unless this was called.
            return this;
        }

        public BillingClient build() {
            // A null listener is accepted here; the library's build throws
            // IllegalArgumentException.
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }
}
