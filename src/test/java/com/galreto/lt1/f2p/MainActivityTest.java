/*
 * Checks one launch through the splash: MainActivity is reached, it tells the engine it
 * initialized with true, and it has started Flurry and Firebase.
 */
package com.galreto.lt1.f2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.galreto.engine.stub.Engine;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void splashStartsMainActivityWhichStartsTheBridges() {
        // Clearing before the start keeps the startup's own callbacks, which this test checks.
        Engine.clear();
        MainActivity main = AppStart.start().get();

        assertTrue(main.getIntent().getComponent().getClassName().endsWith("MainActivity"));
        assertEquals(Boolean.TRUE, Engine.calls("cppInitializedCallback").get(0).args[0]);
        assertTrue(FlurryAgent.isSessionActive());
        assertNotNull(FirebaseApp.getInstance());
    }
}
