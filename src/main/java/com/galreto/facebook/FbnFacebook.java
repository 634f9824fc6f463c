/*
 * Wraps the Facebook SDK for native code, keeping all state in static fields that Init fills from
 * one Activity. Init must run before Login, PublicWithFriends, shareUrl and logPurchase, because
 * those read the stored activity, dialog or logger. Login outcomes go from the registered login
 * callback to the native onCancel, onError and onSuccess methods. That callback only fires when
 * the host activity passes its results to GetActivityResult. RequestUserData fetches the current
 * user's profile asynchronously and hands string fields to native onUserDataReceived.
 */
package com.galreto.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FbnFacebook
{
    /**
     * Read permissions requested by Login, kept free of duplicates by AddLoginPermission; the
     * static block creates it so permissions can be added before Init.
     */
    private static ArrayList<String> permissions;
    private static CallbackManager callbackManager;
    private static Activity appActivity;
    private static ShareDialog shareDialog;
    private static AppEventsLogger logger;
    
    static {
        FbnFacebook.permissions = new ArrayList<>();
    }
    
    /**
     * A permission added after Login starts only applies to the next Login call.
     */
    public static void AddLoginPermission(final String permission) {
        if (!FbnFacebook.permissions.contains(permission))
            FbnFacebook.permissions.add(permission);
    }
    
    /**
     * Passes activity results on to the login and share callbacks registered in Init; before Init
     * there is no manager and the call does nothing.
     */
    public static void GetActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (FbnFacebook.callbackManager != null)
            FbnFacebook.callbackManager.onActivityResult(requestCode, resultCode, intent);
    }
    
    public static CallbackManager GetCallbackManager() {
        return FbnFacebook.callbackManager;
    }
    
    /**
     * The callback manager is created before both registrations because each callback is bound to
     * it. The share callbacks are empty, so share outcomes are not reported anywhere.
     */
    public static void Init(final Activity appActivity) {
        FbnFacebook.logger = AppEventsLogger.newLogger(appActivity);
        FbnFacebook.shareDialog = new ShareDialog(appActivity);
        FbnFacebook.appActivity = appActivity;
        FbnFacebook.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(FbnFacebook.callbackManager, new FacebookCallback<LoginResult>() {
            public void onCancel() {
                FbnFacebook.onCancel();
            }
            
            public void onError(final FacebookException ex) {
                FbnFacebook.onError();
            }
            
            public void onSuccess(final LoginResult loginResult) {
                FbnFacebook.onSuccess();
            }
        });
        FbnFacebook.shareDialog.registerCallback(FbnFacebook.callbackManager, new FacebookCallback<Sharer.Result>() {
            public void onCancel() {
            }
            
            public void onError(final FacebookException ex) {
            }
            
            public void onSuccess(final Sharer.Result result) {
            }
        });
    }
    
    /**
     * True only when a token exists and has not expired.
     */
    public static boolean IsLogin() {
        final AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        return currentAccessToken != null && AccessToken.isCurrentAccessTokenActive();
    }
    
    /**
     * Any exception while starting login is swallowed, so native code then gets none of its three
     * callbacks.
     */
    public static void Login() {
        try {
            LoginManager.getInstance().logInWithReadPermissions(FbnFacebook.appActivity, FbnFacebook.permissions);
        }
        catch (Exception ex) {}
    }
    
    public static void Logout() {
        LoginManager.getInstance().logOut();
    }
    
    /**
     * Each call builds a fresh ShareDialog and stores it in place of the one made in Init, so
     * shareUrl later shows this newest dialog.
     */
    public static void PublicWithFriends(final String quote) {
        final String packageName = FbnFacebook.appActivity.getPackageName();
        FbnFacebook.shareDialog = new ShareDialog(FbnFacebook.appActivity);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Links to this app's store page by package name, e.g. package com.galreto.lt1.f2p
            // gives ...details?id=com.galreto.lt1.f2p.
            FbnFacebook.shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).setQuote(quote).build());
        }
    }
    
    /**
     * Needs a current access token, so it is meant to follow a successful login; it returns at
     * once and results arrive later in onCompleted.
     */
    static void RequestUserData() {
        final GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject jsonObject, final GraphResponse graphResponse) {
                // Fields are flattened into alternating key and value entries in keys() order,
                // e.g. {"id":"1","name":"A"} becomes ["id","1","name","A"]. A failed request has no
                // object and sends nothing.
                if (jsonObject == null) return;
                final ArrayList<String> list = new ArrayList<String>();
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    try {
                        final String value = (String)jsonObject.get(key);
                        list.add(key);
                        list.add(value);
                    }
                    // Non-string values (e.g. "friends") are skipped
                    catch (JSONException | ClassCastException ex) {}
                }
                FbnFacebook.onUserDataReceived(list.toArray(new String[list.size()]));
            }
        });
        final Bundle parameters = new Bundle();
        // Spaces after some commas are part of the requested field list string as sent.
        parameters.putString("fields", "id,name,first_name, last_name, email, gender, friends");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }
    
    /**
     * The amount is logged as whole units and always in USD, e.g. amount=5 logs 5 USD for the
     * given item.
     */
    public static void logPurchase(final int amount, final String item) {
        // The item name travels as a custom "item" parameter; logger is null until Init runs.
        final Bundle bundle = new Bundle();
        bundle.putString("item", item);
        FbnFacebook.logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"), bundle);
    }
    
    /**
     * Implemented in the native library and called only from the login callback registered in
     * Init.
     */
    public static native void onCancel();
    
    public static native void onError();
    
    public static native void onSuccess();
    
    public static native void onUserDataReceived(final String[] userData);
    
    /**
     * Shares the URL without a quote; when the platform cannot show a link share, nothing happens
     * and no callback fires.
     */
    static void shareUrl(final String url) {
        final ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            FbnFacebook.shareDialog.show(content);
        }
    }
}
