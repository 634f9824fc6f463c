/*
 * Holds the activity passed to init in a static field; each call replaces it.
 */
package com.galreto.engine;

import android.app.Activity;

/**
 * Keeps the running activity for the engine's helpers.
 */
public class FbnHelper {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }
}
