/* Stand-in for the Play Billing library 3.x (not served by the registry): only what the app calls. */
package com.android.billingclient.api;

import org.json.JSONObject;

/** A product of the store's catalogue, read from its JSON. */
public class SkuDetails {
    private final JSONObject json;

    /**
     * Takes parsed JSON; the library's public constructor takes a string.
     */
    SkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
