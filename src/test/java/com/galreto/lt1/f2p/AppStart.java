/*
 * Starts the app in Robolectric the way a device launch does, and the other tests share it. Each
 * call builds a new splash and a new MainActivity. run() lets it be launched alone to watch the
 * startup log.
 */
package com.galreto.lt1.f2p;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.galreto.engine.google.FbnPermissionsSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device would, printing its log and the engine stand-in's lines:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Starts Facebook's init provider, launches the splash and follows the intent it starts to
     * MainActivity (created, started and resumed), then runs what the main looper holds.
     */
    public static ActivityController<MainActivity> start() {
        ShadowLog.stream = System.out;
        // On a device the app has shared storage, which holds the OBB dir, and the normal
        // permissions its manifest asks for.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Running the provider now initializes the Facebook SDK, as the manifest's provider does
        // on a device before any activity starts.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        FbnPermissionsSplash splash = Robolectric.setupActivity(FbnPermissionsSplash.class);
        // The splash's onCreate has already run and started MainActivity. Its intent is taken here
        // and used to build the real activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Work posted during startup runs here, before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void run() {
        start().pause().stop().destroy();
    }
}
