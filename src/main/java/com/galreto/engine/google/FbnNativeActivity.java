/*
 * Base activity for the engine; its static mActivity is shared by every subclass and instance.
 */
package com.galreto.engine.google;

import android.app.Activity;
import android.app.NativeActivity;

/**
 * The engine's activity: NativeActivity loads the native library named in the manifest's
 * android.app.lib_name. mActivity is the running instance, set by the subclass in onCreate.
 */
public class FbnNativeActivity extends NativeActivity {
    protected static Activity mActivity;
}
