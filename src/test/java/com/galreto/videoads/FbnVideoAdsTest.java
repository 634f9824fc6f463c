/*
 * Drives FbnVideoAds through its static entry points under Robolectric, then checks by name and
 * count which calls the engine side received. The ad SDK posts its answers to the main looper, so
 * each test calls an entry point, drains the looper with idle, and only then asserts.
 */
package com.galreto.videoads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galreto.engine.stub.Engine;
import com.galreto.lt1.f2p.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FbnVideoAdsTest {
    @Before
    public void start() {
        AppStart.start();
        // The engine's record is static and survives between tests, so clearing it here makes
        // every count start from zero.
        Engine.clear();
    }

    private static void idle() {
        // Runs the main looper's queued tasks. Until this runs, no SDK answer has arrived, so no
        // engine call has happened either.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int received(String call) {
        return Engine.calls(call).size();
    }

    /** The engine calls the private showInterstitialAd over JNI, which ignores access. */
    private static void showInterstitialAd() throws Exception {
        Method show = FbnVideoAds.class.getDeclaredMethod("showInterstitialAd");
        show.setAccessible(true);
        // The receiver is null because the method is static. setAccessible lifts Java's private
        // access check.
        show.invoke(null);
    }

    private static void initialize() {
        FbnVideoAds.initialize("rewarded-unit", "interstitial-unit");
        idle();
    }

    @Test
    public void initializeLoadsBothAds() {
        initialize();
        assertEquals(1, received("onInitializedAdMob"));
        assertEquals(1, received("onLoadAdMobRewarded"));
        assertEquals(1, received("onLoadAdMobInterstitial"));
        // 10 is RewardedAd.REWARD_AMOUNT, the amount every rewarded ad grants in this setup.
        assertEquals(10, FbnVideoAds.getRewardAmount());
    }

    @Test
    public void initializeAgainWhileLoadingKeepsTheLoadedAd() {
        FbnVideoAds.initialize("rewarded-unit", "interstitial-unit");
        // Runs just one queued task, so the second initialize call arrives before the first one's
        // work has finished.
        shadowOf(Looper.getMainLooper()).runOneTask();
        initialize();
        // One rewarded load report is expected per initialize call.
        assertEquals(2, received("onLoadAdMobRewarded"));
        assertEquals(10, FbnVideoAds.getRewardAmount());
    }

    @Test
    public void rewardedAdRewardsAndLoadsAnother() {
        initialize();
        FbnVideoAds.showRewardedAd();
        idle();
        // args[0] is the reward amount passed on, here 10.
        assertEquals(10, Engine.calls("onRewardAdMob").get(0).args[0]);
        assertEquals(2, received("onLoadAdMobRewarded"));
    }

    @Test
    public void closedInterstitialIsReportedAndLoadsAnother() throws Exception {
        initialize();
        showInterstitialAd();
        idle();
        assertEquals(1, received("onClosedAdMobInterstitial"));
        assertEquals(2, received("onLoadAdMobInterstitial"));
    }

    @Test
    public void failedLoadsAreLoggedAndNothingShows() throws Exception {
        // Empty ad unit ids make every load fail with code 1, ERROR_CODE_INVALID_REQUEST, so no ad
        // is ever loaded to show.
        FbnVideoAds.initialize("", "");
        idle();
        FbnVideoAds.showRewardedAd();
        showInterstitialAd();
        idle();
        assertEquals(1, received("onInitializedAdMob"));
        // Summed, so none of the four calls may have been received at all.
        assertEquals(0, received("onLoadAdMobRewarded") + received("onLoadAdMobInterstitial")
                + received("onRewardAdMob") + received("onClosedAdMobInterstitial"));
        String log = ShadowLog.getLogsForTag("five-bn:AdMob").toString();
        assertTrue(log.contains("onRewardedAdFailedToLoad"));
        assertTrue(log.contains("domain: com.google.android.gms.ads, code: 1"));
    }
}
