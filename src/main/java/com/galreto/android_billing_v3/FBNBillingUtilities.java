/*
 * Static helpers that search a purchase list for one SKU: getPurchaseForSku returns the first
 * purchase whose SKU equals the target, and deviceHasGooglePlaySubscription reports whether such a
 * purchase exists.
 */
package com.galreto.android_billing_v3;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

public class FBNBillingUtilities {
    public static Purchase getPurchaseForSku(
            List<Purchase> purchases,
            String targetSkuName
    ) {
        // Loop through all purchases user has made and find this Sku
        if (purchases != null) {
            Iterator<Purchase> findCurrentSubscription = purchases.iterator();
            Purchase purchase;
            while (findCurrentSubscription.hasNext()) {
                purchase = findCurrentSubscription.next();

                // Sku we are looking for?
                if (targetSkuName.equals(purchase.getSku())) {
                    return purchase;
                }
            }
        }
        // Reached for a null list, an empty list or no match; when several purchases share the
        // SKU, the first one wins.
        return null;
    }

    public static boolean deviceHasGooglePlaySubscription(
            List<Purchase> purchases,
            String targetSkuName
    ) {
        return getPurchaseForSku(purchases, targetSkuName) != null;
    }
}
