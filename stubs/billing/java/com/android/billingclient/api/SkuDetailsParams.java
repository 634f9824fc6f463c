/* Stand-in for the Play Billing library 3.x (not served by the registry): only what the app calls. */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    /**
     * Never read by this BillingClient, so queries ignore the sku type.
     */
    String type;
    List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
