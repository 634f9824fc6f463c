/* Part of the engine stand-in: receives FbnVideoAds' native calls. */
package com.galreto.engine.stub;

import com.galreto.videoads.FbnVideoAds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric swaps these for FbnVideoAds' native methods; Engine only prints and records each
 * call.
 */
@Implements(FbnVideoAds.class)
public class ShadowFbnVideoAds {
    @Implementation
    protected static void onRewardAdMob(int amount) {
        Engine.receive("onRewardAdMob", amount);
    }

    @Implementation
    protected static void onLoadAdMobRewarded() {
        Engine.receive("onLoadAdMobRewarded");
    }

    @Implementation
    protected static void onLoadAdMobInterstitial() {
        Engine.receive("onLoadAdMobInterstitial");
    }

    @Implementation
    protected static void onClosedAdMobInterstitial() {
        Engine.receive("onClosedAdMobInterstitial");
    }

    @Implementation
    protected static void onInitializedAdMob() {
        Engine.receive("onInitializedAdMob");
    }
}
