/*
 * Stand-in for the Play store behind the billing library: the catalogue comes from
 * billing-catalogue.json; what the buyer owns is kept in memory. The buyer does not pay unless a
 * test calls setBuyerPays(true).
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStore {
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    /**
     * Purchases last only while this class is loaded and are shared by every test until reset; the
     * real store keeps them on the account.
     */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static boolean buyerPays;
    private static int orders;

    private PlayStore() {
    }

    /** For tests only: whether the buyer pays in the purchase screen. */
    public static synchronized void setBuyerPays(boolean pays) {
        buyerPays = pays;
    }

    /** For tests only: forgets what the buyer owns and lets them no longer pay. */
    public static synchronized void reset() {
        owned.clear();
        buyerPays = false;
    }

    static synchronized List<SkuDetails> details(List<String> skus) {
        if (catalogue.isEmpty()) {
            try (InputStream in = PlayStore.class.getResourceAsStream("/billing-catalogue.json")) {
                JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < products.length(); i++) {
                    SkuDetails details = new SkuDetails(products.getJSONObject(i));
                    catalogue.put(details.getSku(), details);
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("billing-catalogue.json", e);
            }
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            if (catalogue.containsKey(sku)) {
                found.add(catalogue.get(sku));
            }
        }
        return found;
    }

    /** The purchase screen: the buyer pays for the sku, or not. */
    static synchronized BillingResult buy(String sku, List<Purchase> bought) throws JSONException {
        if (owned.containsKey(sku)) {
            return new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        }
        if (!buyerPays) {
            return new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, "User canceled.");
        }
        // Every purchase completes at once as PURCHASED; the real store can also return it as
        // pending.
        orders++;
        JSONObject json = new JSONObject()
                .put("orderId", "GPA.0000-" + orders)
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", "token-" + orders + "-" + sku)
                .put("acknowledged", false);
        Purchase purchase = new Purchase(json.toString());
        owned.put(sku, purchase);
        bought.add(purchase);
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    static synchronized List<Purchase> owned() {
        return new ArrayList<>(owned.values());
    }

    static synchronized BillingResult acknowledge(String token) throws JSONException {
        Purchase purchase = ownedByToken(token);
        if (purchase == null) {
            return new BillingResult(BillingClient.BillingResponseCode.ERROR, "No purchase with that token.");
        }
        owned.put(purchase.getSku(), new Purchase(
                new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString()));
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    static synchronized BillingResult consume(String token) {
        Purchase purchase = ownedByToken(token);
        if (purchase == null) {
            // An unknown token gives ERROR here; the store answers ITEM_NOT_OWNED, a code this
            // BillingClient lacks.
            return new BillingResult(BillingClient.BillingResponseCode.ERROR, "No purchase with that token.");
        }
        owned.remove(purchase.getSku());
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    private static Purchase ownedByToken(String token) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
