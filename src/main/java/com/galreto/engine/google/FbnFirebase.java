/*
 * Starts Firebase for the app at launch and logs the result.
 */
package com.galreto.engine.google;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public class FbnFirebase {
    private static final String TAG = "five-bn:Firebase";

    /**
     * Creates the default FirebaseApp from the google_app_id, google_api_key, project_id and
     * gcm_defaultSenderId resources.
     */
    public static void Init(Activity activity) {
        FirebaseApp app = FirebaseApp.initializeApp(activity);
        // initializeApp returns null when the resources hold no Firebase options, so the app's
        // name is logged only when one was created.
        Log.d(TAG, "Init: " + (app != null ? app.getName() : "no options in resources"));
    }
}
