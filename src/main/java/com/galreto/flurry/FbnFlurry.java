/*
 * Starts Flurry analytics with logging turned on.
 */
package com.galreto.flurry;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class FbnFlurry {
    /**
     * Builds the Flurry agent with the given API key; it then follows the activities' lifecycle.
     */
    public static void Init(Activity activity, String key) {
        // The tests check FlurryAgent.isSessionActive after app start to confirm this build took
        // effect.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(activity, key);
    }
}
