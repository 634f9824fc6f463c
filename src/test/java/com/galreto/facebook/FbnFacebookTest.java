/*
 * Tests FbnFacebook on a Robolectric-started app. FacebookGraph answers GraphRequest.executeAsync
 * locally, and the login and share calls are checked by reading the intents the Facebook SDK
 * starts on the activity. Each test clears the current access token and Engine's calls, so login
 * state comes only from signIn. Login results are fed back with receiveResult, as a finished SDK
 * activity would deliver them.
 */
package com.galreto.facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.galreto.engine.stub.Engine;
import com.galreto.lt1.f2p.AppStart;
import com.galreto.lt1.f2p.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FbnFacebookTest.FacebookGraph.class)
public class FbnFacebookTest {
    /** The test's stand-in for Facebook's Graph API: answers "me" with a fixed user, or an error without a live token. */
    @Implements(GraphRequest.class)
    public static class FacebookGraph {
        /**
         * The last request executed; it is static so tests can read its path and parameters.
         */
        static GraphRequest asked;

        @RealObject
        private GraphRequest request;

        @Implementation
        protected Object executeAsync() throws Exception {
            asked = request;
            if (!AccessToken.isCurrentAccessTokenActive()) {
                FacebookRequestError error = new FacebookRequestError(401, "OAuthException", "Session has expired");
                request.getCallback().onCompleted(new GraphResponse(request, null, error));
                return null;
            }
            JSONObject me = new JSONObject().put("id", "42").put("name", "Ann")
                    .put("friends", new JSONObject().put("data", new org.json.JSONArray()));
            request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
            return null;
        }
    }

    private MainActivity activity;

    @Before
    public void start() {
        activity = AppStart.start().get();
        AccessToken.setCurrentAccessToken(null);
        Engine.clear();
    }

    private static void signIn() {
        // 3600000 ms is one hour from now.
        signIn(3600000);
    }

    private static void signIn(long expiresIn) {
        // The token uses the SDK's own application id and user id 42, matching FacebookGraph's
        // answer. expiresIn is added to the current time, so a negative value gives a token that
        // has already expired.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "42",
                Arrays.asList("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + expiresIn), new Date(), null));
    }

    private Intent started(String className) {
        // Peeks rather than takes, so the same intent can be read again. A test that expects a
        // second activity must remove the first one itself.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    /** The parameters of the share dialog that FacebookActivity is started for. */
    private Bundle shared() {
        // The share arguments sit in a params bundle inside the METHOD_ARGS extra of the
        // FacebookActivity intent.
        return started(FacebookActivity.class.getName())
                .getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
    }

    @Test
    public void loginAsksTheAddedPermissionsAndReportsCancelAndError() throws Exception {
        FbnFacebook.AddLoginPermission("public_profile");
        FbnFacebook.AddLoginPermission("email");
        // The repeated public_profile is kept only once: the request's permissions come back as a
        // set of two.
        FbnFacebook.AddLoginPermission("public_profile");
        FbnFacebook.Login();
        ShadowActivity.IntentForResult login = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(64206, login.requestCode);
        Object request = started(FacebookActivity.class.getName())
                .getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The request's class and its getPermissions method cannot be reached from this package,
        // so reflection opens them.
        Method permissions = request.getClass().getDeclaredMethod("getPermissions");
        permissions.setAccessible(true);
        assertEquals(new HashSet<>(Arrays.asList("public_profile", "email")), permissions.invoke(request));

        // A cancel calls onCancel once. An OK result that carries no data calls onError.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, Engine.calls("onCancel").size());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(1, Engine.calls("onError").size());
    }

    @Test
    public void isLoginFollowsTheCurrentToken() {
        assertFalse(FbnFacebook.IsLogin());
        signIn();
        assertTrue(FbnFacebook.IsLogin());
        FbnFacebook.Logout();
        assertFalse(FbnFacebook.IsLogin());
        // A token that expired a second ago means not logged in, even though it is the current
        // token.
        signIn(-1000);
        assertFalse(FbnFacebook.IsLogin());
    }

    @Test
    public void sharesStartWithTheirLinkAndQuote() {
        FbnFacebook.PublicWithFriends("quote");
        Bundle args = shared();
        // PublicWithFriends links to the app's Google Play page and passes the quote through
        // unchanged.
        assertEquals("https://play.google.com/store/apps/details?id=com.galreto.lt1.f2p", args.getString("link"));
        assertEquals("quote", args.getString("quote"));

        // Takes the first started intent off the queue, so that shared() then peeks the one
        // shareUrl starts.
        shadowOf(activity).getNextStartedActivityForResult();
        FbnFacebook.shareUrl("https://example.org/page");
        assertEquals("https://example.org/page", shared().getString("link"));
    }

    @Test
    public void userDataSendsTheStringFields() {
        // With an expired token the request gets an error, and onUserDataReceived is never called.
        signIn(-1000);
        FbnFacebook.RequestUserData();
        assertEquals(0, Engine.calls("onUserDataReceived").size());
        signIn();
        FbnFacebook.RequestUserData();
        assertEquals("me", FacebookGraph.asked.getGraphPath());
        assertEquals("id,name,first_name, last_name, email, gender, friends",
                FacebookGraph.asked.getParameters().getString("fields"));
        // Only the string fields are sent, as alternating keys and values; the friends object is
        // left out.
        assertArrayEquals(new String[]{"id", "42", "name", "Ann"},
                (String[]) Engine.calls("onUserDataReceived").get(0).args[0]);
    }

    @Test
    public void purchaseIsLoggedInUsd() {
        // Debug mode together with the APP_EVENTS behaviour makes the SDK log each event's JSON,
        // which ShadowLog collects.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FbnFacebook.logPurchase(5, "gems");
        String logged = ShadowLog.getLogsForTag("FacebookSDK.AppEvents").toString();
        assertTrue(logged, logged.contains("\"_eventName\":\"fb_mobile_purchase\""));
        // An amount of 5 becomes the summed value, the currency is USD, and the item name goes in
        // its own parameter.
        assertTrue(logged, logged.contains("\"_valueToSum\":5"));
        assertTrue(logged, logged.contains("\"fb_currency\":\"USD\""));
        assertTrue(logged, logged.contains("\"item\":\"gems\""));
    }
}
