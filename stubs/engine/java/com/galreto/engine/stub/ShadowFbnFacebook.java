/* Part of the engine stand-in: receives FbnFacebook's native calls. */
package com.galreto.engine.stub;

import com.galreto.facebook.FbnFacebook;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric swaps these for FbnFacebook's native methods, which Engine only records.
 */
@Implements(FbnFacebook.class)
public class ShadowFbnFacebook {
    @Implementation
    protected static void onCancel() {
        Engine.receive("onCancel");
    }

    @Implementation
    protected static void onError() {
        Engine.receive("onError");
    }

    @Implementation
    protected static void onSuccess() {
        Engine.receive("onSuccess");
    }

    @Implementation
    protected static void onUserDataReceived(String[] data) {
        Engine.receive("onUserDataReceived", (Object) data);
    }
}
