/*
 * Bridges the Play Billing library to native code through one process-wide instance: the static
 * entry points forward to it, and results come back through the static native cpp callbacks.
 * getInstance must run first and create next, because create builds the BillingClient that every
 * other call uses, and its setup reply reports readiness. requestPurchasesInfo stores the SKU list
 * and queries details for it. The reply is cached by SKU, so startPurchase can launch a flow on
 * the activity set through setMainActivity. Purchase results arrive in onPurchasesUpdated, restore
 * requests run through queryPurchases, and consumption matches each returned token against the
 * last stored purchase list.
 */
package com.galreto.android_billing_v3;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galreto.android_billing_v3.util.PurchaseItem;
import com.galreto.android_billing_v3.util.Sku;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FBNBillingClient
        implements PurchasesUpdatedListener,
        BillingClientStateListener,
        SkuDetailsResponseListener,
        ConsumeResponseListener {
    private static final String TAG = "five-bn:Billing";
    /**
     * Static, so it does not depend on the instance; setMainActivity sets it, and only
     * startPurchase uses it, as the activity that hosts the purchase flow, which is skipped while
     * it is null.
     */
    private static Activity mActivity = null;
    /**
     * Assigned only in create, which replaces it with a fresh client on each call; every method
     * that uses it needs create to have run first.
     */
    private BillingClient billingClient;
    /**
     * Kept from the first getInstance call and used only to build the client in create.
     */
    private Application app;

    // последний полученный список покупок
    private List<Purchase> LIST_OF_PURCHASE;
    // skuDetails сохраняем
    private Map<String, SkuDetails> skusWithSkuDetails;
    // запрошенный список SKU
    private static List<String> LIST_OF_SKUS;


    /**
     * The shared instance that every static entry point forwards to; each of them does nothing
     * while it is null.
     */
    private static FBNBillingClient INSTANCE = null;

    /**
     * Starts with an empty purchase list and an empty details map, so consumePurchase or
     * startPurchase called before any query finds nothing to act on.
     */
    private FBNBillingClient(Application application) throws JSONException {
        this.app = application;
        LIST_OF_PURCHASE = new ArrayList<>();
        skusWithSkuDetails = new HashMap<>();
    }

    /**
     * Builds the instance on the first call only, checking null again inside the class lock so two
     * threads cannot both construct it; later calls ignore their argument and return the existing
     * instance, and if construction throws JSONException the trace is printed and null is
     * returned.
     */
    public static FBNBillingClient getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (FBNBillingClient.class) {
                if (INSTANCE == null) {
                    try {
                        INSTANCE = new FBNBillingClient(application);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Полный запуск биллинга (для удобства. Вызов по руководству https://developer.android.com/google/play/billing/billing_library_overview
     */
    public void create() {
        Log.d(TAG, "ON_CREATE");

        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        // A freshly built client is not yet connected, so this normally starts the connection,
        // whose outcome arrives in onBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Функция корректного закрытия крайнего соединения с GooglePlay.
     */
    public void destroy() {
        Log.d(TAG, "ON_DESTROY");

        // endConnection is only called on a ready client; after it, create must run again to get a
        // usable client, because the old one is not reused.
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    /**
     * Непосредственно запускает окно покупки через Google Play
     *
     * @param activity
     * @param flowParams
     * @return Код ответа.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams flowParams) {
        // The SKU and old SKU are read only for the log line; the params go to the library
        // unchanged.
        String sku = flowParams.getSku();
        String oldSku = flowParams.getOldSku();
        Log.i(TAG, "launchBillingFlow: sku: " + sku + ", oldSku: " + oldSku);

        // A client that is not ready is only logged; the flow is still launched and the library's
        // response code is returned to the caller.
        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    /**
     * Must be called before startPurchase, which otherwise launches nothing.
     */
    public static void setMainActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Replaces the stored SKU list with a fixed-size view of the array, then queries details at
     * once if the instance exists; the list stays stored for later querySkuDetails calls and for
     * the expected count logged in onSkuDetailsResponse.
     */
    public static void requestPurchasesInfo(String[] skuTypes) {
        Log.d(TAG, "Starting requesting products info.");
        LIST_OF_SKUS = Arrays.asList(skuTypes);
        if (INSTANCE != null) {
            INSTANCE.querySkuDetails();
        }
    }

    public static void startPurchase(String sku) {
        // Only SKUs present in the last successful details reply can be bought: for example, after
        // requesting "a" and "b" and getting details only for "a", startPurchase("b") returns
        // without doing anything. The response code of launchBillingFlow is discarded, and the
        // outcome arrives later in onPurchasesUpdated.
        if (INSTANCE != null && INSTANCE.skusWithSkuDetails.containsKey(sku)) {
            final SkuDetails skuDetails = INSTANCE.skusWithSkuDetails.get(sku);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            if (mActivity != null) {
                INSTANCE.launchBillingFlow(mActivity, flowParams);
            }
        }
    }

    public static void restoreRequest() {
        if (INSTANCE != null) {
            // Results reach cppRequestRestoreCallback through queryPurchases and restorePurchases;
            // this path does not update the stored purchase list.
            INSTANCE.queryPurchases();
        }
    }

    /**
     * Static entry point for acknowledgePurchase; the outcome is only logged, and no native
     * callback follows.
     */
    public static void Acknowledge(String token) {
        if (INSTANCE != null) {
            INSTANCE.acknowledgePurchase(token);
        }
    }
    public void acknowledgePurchase(String purchaseToken) {
        Log.d(TAG, "acknowledgePurchase");

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // The listener only logs the response code and message, so an acknowledgement failure
        // shows up in the log alone.
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    public static void consumeAll() {
        Log.d(TAG, "consume All Purchases");
        if (INSTANCE != null) {
            // Queries owned in-app purchases synchronously, directly on the instance's client.
            Purchase.PurchasesResult purchasesResult = INSTANCE.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult == null)
            {
                Log.i(TAG, "consumeAll: PurchaseResult is null");
            }
            else if (purchasesResult.getPurchasesList() == null)
            {
                Log.i(TAG, "consumeAll: purchase list is empty");
            }
            else{
                Log.i(TAG, "consumeAll: we have purchases");
                // Stores the queried list so onConsumeResponse can match each returned token back
                // to its purchase.
                INSTANCE.LIST_OF_PURCHASE = purchasesResult.getPurchasesList();
                for (Purchase item : INSTANCE.LIST_OF_PURCHASE) {
                    Log.d(TAG, "consumePurchase token: " + item.getPurchaseToken());
                    // Only purchases in the PURCHASED state are consumed; pending and other
                    // purchases are skipped but stay in the stored list.
                    if (item.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(item.getPurchaseToken())
                                        .build();
                        // The instance is the listener, so each reply comes back to
                        // onConsumeResponse.
                        INSTANCE.billingClient.consumeAsync(consumeParams, INSTANCE);
                    }
                }
            }
        }
    }

    public static void consumePurchase(String sku) {
        Log.d(TAG, "consumePurchase sku: " + sku);
        if (INSTANCE != null) {
            // Searches the list stored by consumeAll or processPurchases rather than a fresh
            // query, and consumes every entry whose SKU matches, so two stored purchases of the
            // same SKU give two consume calls and two replies.
            for (Purchase item : INSTANCE.LIST_OF_PURCHASE) {
                if (sku.equals(item.getSku())) {
                    Log.d(TAG, "consumePurchase token: " + item.getPurchaseToken());
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(item.getPurchaseToken())
                                    .build();
                    INSTANCE.billingClient.consumeAsync(consumeParams, INSTANCE);
                }
            }
        }
    }

    /**
     * При закрытии связи с сервисом Google Play.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Only logs; nothing here reconnects, so the client stays disconnected until create builds
        // a new one.
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();


        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Only an OK setup reaches native code, and it always passes true; any other result is
        // only logged, so cppInitializedCallback is never called with false.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            cppInitializedCallback(true);
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();


        Log.d(TAG, "onConsumeResponse start: " + debugMessage);
        Log.d(TAG, "onConsumeResponse purchase_tocken: " + purchaseToken);

        // Failure replies map BILLING_UNAVAILABLE to 3, DEVELOPER_ERROR to 5, SERVICE_DISCONNECTED
        // to 2 and ERROR to 6; any other code falls into the empty default and makes no native
        // call.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                cppPurchaseFailedCallback(3);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                cppPurchaseFailedCallback(5);
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                cppPurchaseFailedCallback(2);
                break;
            case BillingClient.BillingResponseCode.OK: {
                // ищем покупку по purchase_token
                for (Purchase item : LIST_OF_PURCHASE) {
                    if (purchaseToken.equals(item.getPurchaseToken())) {
                        PurchaseItem purchaseItem = new PurchaseItem();
                        purchaseItem.setToken(item.getPurchaseToken());
                        purchaseItem.setSku(item.getSku());
                        purchaseItem.setOrderId(item.getOrderId());
                        purchaseItem.setOriginalJson(item.getOriginalJson());

                        Log.d(TAG, "onConsumeResponse cpp callback: " + debugMessage);
                        // Called once per matching stored purchase, always with error code 0.
                        cppConsumeCallback(0, purchaseItem);
                    }
                }
                break;
            }
            case BillingClient.BillingResponseCode.ERROR: {
                Log.d(TAG, "onConsumeResponse error: " + debugMessage);
                cppPurchaseFailedCallback(6);
                break;
            }
            default:
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null result returns before any native callback.
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage");
        // ITEM_ALREADY_OWNED goes to the restore callback and OK to the purchase callback;
        // USER_CANCELED sends 1 and DEVELOPER_ERROR sends 5 to cppPurchaseFailedCallback, and
        // every other code is only logged.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                // Both branches pass the same value, and restorePurchases itself turns null into
                // an empty array.
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    restorePurchases(null);
                } else {
                    restorePurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " + "does not recognize the configuration. If you are just getting started, " + "make sure you have configured the application correctly in the " + "Google Play Console. The SKU product ID must match and the APK you " + "are using must be signed with release keys."
                );
                cppPurchaseFailedCallback(5);
                break;
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                cppPurchaseFailedCallback(1);
                break;
            default:
                Log.d(TAG, "Default");
        }
    }


    /**
     * Вызов callback функции с массивом покупок для того, чтобы выдавать награду через C++
     *
     * @param purchases
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.d(TAG, "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: " + "with no purchases");
        }
        // isUnchangedPurchaseList always returns false, so this early return is never taken and
        // every update reaches native code.
        if (isUnchangedPurchaseList(purchases)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }

        // Replaces the stored list that consumePurchase and onConsumeResponse search.
        LIST_OF_PURCHASE = purchases;

        // Each purchase is copied into a PurchaseItem with its order id, original JSON, SKU and
        // token; a null list yields an empty array, so the callback always runs, with error code
        // 0.
        List<PurchaseItem> list_to_cpp = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                PurchaseItem item = new PurchaseItem();
                item.setOrderId(purchase.getOrderId());
                item.setOriginalJson(purchase.getOriginalJson());
                item.setSku(purchase.getSku());
                item.setToken(purchase.getPurchaseToken());
                list_to_cpp.add(item);
            }
        }
        cppPurchaseCallback(0, list_to_cpp.toArray(new PurchaseItem[list_to_cpp.size()]));

        if (purchases != null) {
            // Acknowledgement is only counted and logged here; nothing in this path acknowledges a
            // purchase.
            logAcknowledgementStatus(purchases);
        }
    }

    /**
     * Проверим, изменился ли список покупок.
     * Сейчас список всегда считается изменившимся.
     *
     * @param purchases список покупок
     * @return true если список не изменился
     */
    private boolean isUnchangedPurchaseList(final List<Purchase> purchases) {
        return false;
    }

    /**
     * Проверки для себя подтверждена покупка или нет
     * @param purchases
     */
    private void logAcknowledgementStatus(List<Purchase> purchases) {
        // For example, three purchases of which two are acknowledged log acknowledged=2
        // unacknowledged=1.
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }

    /**
     * Query Google Play Billing for existing purchases.
     */
    public void queryPurchases() {
        // A client that is not ready is only logged; the query still runs.
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: INAPP");
        // Only in-app purchases are queried, and the result goes to the restore callback rather
        // than the purchase callback; a null result and a null list both become an empty restore.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result == null) {
            Log.i(TAG, "queryPurchases: null purchase result");
            restorePurchases(null);
        } else if (result.getPurchasesList() == null) {
            Log.i(TAG, "queryPurchases: null purchase list");
            restorePurchases(null);
        } else {
            restorePurchases(result.getPurchasesList());
        }
    }

    /**
     * Callback для C++
     * @param purchases
     */
    private void restorePurchases(List<Purchase> purchases) {
        // Every path ends in exactly one cppRequestRestoreCallback, with an empty array when there
        // is nothing to restore, so native code always gets a reply.
        if (purchases != null) {
            Log.d(TAG, "Restore " + purchases.size() + " purchase(s)");

            List<PurchaseItem> list_to_cpp = new ArrayList<>();
            for (Purchase purchase : purchases) {
                PurchaseItem item = new PurchaseItem();
                item.setOrderId(purchase.getOrderId());
                item.setOriginalJson(purchase.getOriginalJson());
                item.setSku(purchase.getSku());
                item.setToken(purchase.getPurchaseToken());
                list_to_cpp.add(item);
            }
            cppRequestRestoreCallback(list_to_cpp.toArray(new PurchaseItem[list_to_cpp.size()]));
        } else {
            Log.d(TAG, "Restore with no purchases");
            cppRequestRestoreCallback(new PurchaseItem[0]);
        }
    }

    /**
     * Вызов метода querySkuDetails
     */
    public void querySkuDetails() {
        Log.d(TAG, "querySkuDetails");
        SkuDetailsParams skuDetailsParams;
        // Uses the static SKU list from requestPurchasesInfo, which must have been set before this
        // runs.
        skuDetailsParams = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(LIST_OF_SKUS).build();
        Log.i(TAG, "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(skuDetailsParams, this);
    }

    /**
     * Call back от сервиса Google Play.
     * Вызывается при провале или при запросе
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // Used only in the log message for a null details list.
                int expectedSkuCount = LIST_OF_SKUS.size();
                if (skuDetailsList == null) {
                    Log.e(TAG, "onSkuDetailsResponse: " + "Expected " + expectedSkuCount + ", " + "Found null SkuDetails. " + "Check to see if the SKUs you requested are correctly published " + "in the Google Play Console.");
                } else {
                    // Если в переменной хранится список, то выполняем его обработку
                    List<Sku> items_to_cpp = new ArrayList<>();
                    // Filled in a separate map and swapped in after the loop, so the cache holds
                    // exactly the SKUs of this reply and entries from earlier replies are dropped.
                    Map<String, SkuDetails> temp_skusWithSkuDetails = new HashMap<>();

                    // Для каждого элемента создаем новый Sku элемент с заполнением всех необходимых полей
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Sku item = new Sku();
                        item.SetSku(skuDetails.getSku());
                        item.SetDescription(skuDetails.getDescription());
                        item.SetPrice(skuDetails.getPrice());
                        item.SetTitle(skuDetails.getTitle());
                        items_to_cpp.add(item);

                        // Сохраняем SkuDetails по SKU
                        temp_skusWithSkuDetails.put(skuDetails.getSku(), skuDetails);
                    }
                    skusWithSkuDetails = temp_skusWithSkuDetails;

                    // Передаем список в C++
                    cppRequestDetailsCallback(items_to_cpp.toArray(new Sku[items_to_cpp.size()]));
                }
                break;
            // Every non-OK code only logs: the cache keeps its previous contents and no native
            // callback is made.
            case BillingClient.BillingResponseCode.ERROR:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // FEATURE_NOT_SUPPORTED falls through and is handled like ITEM_ALREADY_OWNED, logging
            // each returned SKU.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.d(TAG, "ITEM_ALREDY_OWNED");
                if (skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Log.d(TAG, "" + skuDetails.getSku());
                    }
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }



    // API
    public static native void cppInitializedCallback(Boolean result);

    /**
     * Receives one Sku per returned detail, carrying the SKU, description, price and title; it is
     * called only from a successful details reply.
     */
    public static native void cppRequestDetailsCallback(Sku[] items);

    /**
     * Called by restorePurchases with an array that is never null but may be empty.
     */
    public static native void cppRequestRestoreCallback(PurchaseItem[] items);

    /**
     * Receives the error numbers chosen in onPurchasesUpdated and onConsumeResponse.
     */
    public static native void cppPurchaseFailedCallback(int error_code);

    /**
     * Called only by processPurchases, always with 0 and the full converted list.
     */
    public static native void cppPurchaseCallback(int error_code, PurchaseItem[] items);

    /**
     * Called only by onConsumeResponse, once per stored purchase that matches the consumed token.
     */
    public static native void cppConsumeCallback(int error_code, PurchaseItem item);


}
