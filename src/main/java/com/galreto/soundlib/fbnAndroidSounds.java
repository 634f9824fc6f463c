/*
 * Keeps audio settings in package-private statics, which AssetsManager reads on every lookup.
 * SetContext and fbnAudioInit must both run before the first file is opened.
 */
package com.galreto.soundlib;

import android.content.Context;
import android.util.Log;

/**
 * Audio settings the engine gives once at start: the context and the OBB version that
 * AssetsManager looks up sound files with.
 */
public class fbnAndroidSounds {
    private static final String LOG_TAG = "fbnAndroidSounds";

    static Context context;
    static String obbVersion;
    /**
     * When true, AssetsManager logs the files it cannot find.
     */
    static boolean log;

    public static void SetContext(Context ctx) {
        context = ctx;
    }

    public static void fbnAudioInit(String obb_version, boolean is_log, int param) {
        obbVersion = obb_version;
        log = is_log;
        if (log) Log.i(LOG_TAG, "fbnAudioInit obb version=" + obbVersion);
    }
}
