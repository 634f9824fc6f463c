/*
 * Tests FBNBillingClient on a Robolectric-started app. Each test resets PlayStore, starts the app
 * and clears Engine's recorded calls, then calls the bridge and checks which engine callbacks it
 * made and with what arguments. Store results arrive on the main looper, so each asynchronous call
 * is followed by idle(). owned() asks the store through a separate BillingClient, which shows the
 * store's side apart from the bridge.
 */
package com.galreto.android_billing_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.galreto.android_billing_v3.util.PurchaseItem;
import com.galreto.android_billing_v3.util.Sku;
import com.galreto.engine.stub.Engine;
import com.galreto.lt1.f2p.AppStart;
import com.galreto.lt1.f2p.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBNBillingClientTest {
    private ActivityController<MainActivity> main;

    @Before
    public void start() {
        // Resetting comes before start so startup sees an empty store. Clearing comes after start
        // so the calls made during startup are dropped.
        PlayStore.reset();
        main = AppStart.start();
        Engine.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the arguments of the most recent call with that name, or null when there was none,
     * so assertNull means the callback never came.
     */
    private static Object[] last(String call) {
        List<Engine.Call> calls = Engine.calls(call);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1).args;
    }

    /** Requests the sku's details, then buys it as a paying buyer. */
    private static PurchaseItem buy(String sku) {
        FBNBillingClient.requestPurchasesInfo(new String[]{sku});
        idle();
        // The buyer must pay for the purchase to succeed; without this the purchase fails with
        // code 1, as the unpaid test shows.
        PlayStore.setBuyerPays(true);
        FBNBillingClient.startPurchase(sku);
        idle();
        // Argument 0 is the result code and argument 1 is the array of purchases.
        return ((PurchaseItem[]) last("cppPurchaseCallback")[1])[0];
    }

    /** What the store says the buyer owns. */
    private List<Purchase> owned() {
        BillingClient store = BillingClient.newBuilder(main.get()).build();
        store.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult result) {
            }

            public void onBillingServiceDisconnected() {
            }
        });
        return store.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    @Test
    public void productInfoListsTheCataloguedSkusRequested() {
        // unknown is not in the catalogue, so only two Sku objects come back, in the order they
        // were requested.
        FBNBillingClient.requestPurchasesInfo(new String[]{"gems_100", "no_ads", "unknown"});
        idle();
        Sku[] skus = (Sku[]) last("cppRequestDetailsCallback")[0];
        assertEquals(2, skus.length);
        assertEquals("gems_100", skus[0].sku);
        assertEquals("100 Gems", skus[0].title);
        assertEquals("A small pile of gems.", skus[0].description);
        assertEquals("$0.99", skus[0].price);
        assertEquals("no_ads", skus[1].sku);
    }

    @Test
    public void purchaseFailsUnpaidAndSucceedsPaid() {
        FBNBillingClient.requestPurchasesInfo(new String[]{"gems_100"});
        idle();
        // The details are loaded but the buyer does not pay, so the failure callback gets code 1
        // and no purchase is reported.
        FBNBillingClient.startPurchase("gems_100");
        idle();
        assertEquals(1, last("cppPurchaseFailedCallback")[0]);
        assertNull(last("cppPurchaseCallback"));

        PurchaseItem item = buy("gems_100");
        assertEquals(0, last("cppPurchaseCallback")[0]);
        assertEquals("gems_100", item.sku);
        // The token and order id must match what the store holds for its single owned purchase.
        assertEquals(owned().get(0).getPurchaseToken(), item.token);
        assertEquals(owned().get(0).getOrderId(), item.orderId);
        assertTrue(item.originalJson.contains("\"productId\":\"gems_100\""));
    }

    @Test
    public void purchaseOfSkuWithoutDetailsDoesNothing() {
        // No requestPurchasesInfo came first, so the bridge has no details for gems_550 and the
        // store ends up owning nothing.
        PlayStore.setBuyerPays(true);
        FBNBillingClient.startPurchase("gems_550");
        idle();
        assertNull(last("cppPurchaseCallback"));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void buyingAnOwnedSkuRestoresInstead() {
        buy("gems_100");
        // The sku is already owned, so no second purchase callback comes. A restore callback comes
        // instead, here with an empty array.
        FBNBillingClient.startPurchase("gems_100");
        idle();
        assertEquals(1, Engine.calls("cppPurchaseCallback").size());
        assertEquals(0, ((PurchaseItem[]) last("cppRequestRestoreCallback")[0]).length);
    }

    @Test
    public void restoreSendsOwnedPurchases() {
        FBNBillingClient.restoreRequest();
        // restoreRequest reports without the looper being idled; with nothing bought, the array is
        // empty.
        assertEquals(0, ((PurchaseItem[]) last("cppRequestRestoreCallback")[0]).length);

        PurchaseItem bought = buy("no_ads");
        FBNBillingClient.restoreRequest();
        PurchaseItem[] restored = (PurchaseItem[]) last("cppRequestRestoreCallback")[0];
        assertEquals(1, restored.length);
        assertEquals(bought.token, restored[0].token);
        assertEquals("no_ads", restored[0].sku);
    }

    @Test
    public void acknowledgeMarksThePurchase() {
        PurchaseItem item = buy("no_ads");
        // A new purchase stays unacknowledged until Acknowledge is called with its token; the
        // change shows without idling.
        assertFalse(owned().get(0).isAcknowledged());
        FBNBillingClient.Acknowledge(item.token);
        assertTrue(owned().get(0).isAcknowledged());
    }

    @Test
    public void consumeRemovesThePurchaseAndFailsTheSecondTime() {
        PurchaseItem item = buy("gems_100");
        // Consuming works by sku. The consume callback carries code 0 and the consumed purchase,
        // and afterwards the store owns nothing.
        FBNBillingClient.consumePurchase("gems_100");
        idle();
        assertEquals(0, last("cppConsumeCallback")[0]);
        assertEquals(item.token, ((PurchaseItem) last("cppConsumeCallback")[1]).token);
        assertTrue(owned().isEmpty());

        FBNBillingClient.consumePurchase("gems_100");
        idle();
        // The purchase is already gone, so the second consume reports code 6 through the
        // purchase-failed callback and makes no consume callback.
        assertEquals(6, last("cppPurchaseFailedCallback")[0]);
        assertEquals(1, Engine.calls("cppConsumeCallback").size());
    }

    @Test
    public void consumeAllConsumesEveryOwnedPurchase() {
        buy("gems_100");
        buy("gems_550");
        // Two purchases are owned, so two consume callbacks are expected.
        FBNBillingClient.consumeAll();
        idle();
        assertEquals(2, Engine.calls("cppConsumeCallback").size());
        assertTrue(owned().isEmpty());
    }

    @Test
    public void utilitiesFindAPurchaseBySku() {
        buy("no_ads");
        List<Purchase> purchases = owned();
        assertEquals("no_ads", FBNBillingUtilities.getPurchaseForSku(purchases, "no_ads").getSku());
        // The check is true for any owned sku, here an in-app product, and false for one that is
        // not owned; a null list gives a null purchase.
        assertTrue(FBNBillingUtilities.deviceHasGooglePlaySubscription(purchases, "no_ads"));
        assertFalse(FBNBillingUtilities.deviceHasGooglePlaySubscription(purchases, "gems_100"));
        assertNull(FBNBillingUtilities.getPurchaseForSku(null, "no_ads"));
    }

    @Test
    public void onDestroyEndsTheConnection() {
        buy("no_ads");
        main.pause().stop().destroy();
        // After the activity is destroyed, restore reports an empty array even though no_ads is
        // still owned.
        FBNBillingClient.restoreRequest();
        assertEquals(0, ((PurchaseItem[]) last("cppRequestRestoreCallback")[0]).length);
    }
}
