/*
 * Static bridge between native code and the Google Mobile Ads SDK for one rewarded and one
 * interstitial ad. setActivity must run before initialize, because SDK setup, ad creation and
 * UI-thread posting all use the stored Activity. Once the SDK reports initialization, both ads are
 * created and loaded and native code is told through onInitializedAdMob; further native callbacks
 * report loads, earned rewards and interstitial closes. A shown ad is replaced after closing: the
 * rewarded ad by a new object, the interstitial by reloading the same object.
 */
package com.galreto.videoads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class FbnVideoAds {
    private static final String TAG = "five-bn:AdMob";
    public static Activity _activity;
    private static String _rewardedUnitID;
    private static RewardedAd _rewardedAd;
    /**
     * Reward amount of the most recently loaded rewarded ad; 0 until one has loaded and again
     * after initialize.
     */
    private static int _rewardAmount = 0;

    private static InterstitialAd _interstitialAd;
    private static String _interstitialUnitID;

    /**
     * Implemented in native code; receives the amount granted when the user earns the reward.
     */
    public static native void onRewardAdMob(int amount);

    public static native void onLoadAdMobRewarded();

    public static native void onLoadAdMobInterstitial();

    public static native void onClosedAdMobInterstitial();

    public static native void onInitializedAdMob();


    public static void setActivity(Activity activity) {
        _activity = activity;
    }

    public static int getRewardAmount() {
        return _rewardAmount;
    }

    /**
     * Resets both ads and the reward amount, then starts SDK initialization; the ads are only
     * created in the completion listener, so show calls made before then find null and only log.
     */
    public static void initialize(String rewardedId, String interstitialId) {
        // Инициализируемся
        _rewardedUnitID = rewardedId;
        _interstitialUnitID = interstitialId;
        _rewardedAd = null;
        _interstitialAd = null;
        _rewardAmount = 0;

        MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "onInitializationComplete: " + initializationStatus.toString());
                _rewardedAd = createAndLoadRewardedAd();
                createAndLoadInterstialAd();

                // Native code is notified once both loads have been started, not once they finish.
                onInitializedAdMob();
            }
        });
    }

    /**
     * Showing runs on the UI thread; an ad that has not finished loading is logged and skipped,
     * not queued.
     */
    private static void showInterstitialAd() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if (_interstitialAd != null) {
                    // Выводим
                    if (_interstitialAd.isLoaded()) {
                        _interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        });
    }

    /**
     * Does nothing but log unless the current rewarded ad has finished loading.
     */
    public static void showRewardedAd() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if (_rewardedAd != null && _rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            Log.d(TAG, "onRewardedAdOpened: success");
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            Log.d(TAG, "onRewardedAdClosed: success");
                            // A shown RewardedAd is not reused: closing swaps in a new object and
                            // starts its load, so the next show must wait for onLoadAdMobRewarded.
                            _rewardedAd = createAndLoadRewardedAd();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // The amount comes from the SDK's reward item and is passed straight
                            // to native code.
                            onRewardAdMob(reward.getAmount());

                            Log.d(TAG, "onUserEarnedReward: reward=" + reward.getAmount());
                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                            Log.e(TAG, "onRewardedAdFailedToShow: " + adError.getMessage());
                        }
                    };
                    _rewardedAd.show(_activity, adCallback);
                } else {
                    Log.d(TAG, "The rewarded ad wasn't loaded yet.");
                }
            }
        });
    }

    /**
     * Returns the new ad before loading starts, since the load request is posted to the UI thread.
     * The callers store it in _rewardedAd; the load callback reads the ad it loaded.
     */
    private static RewardedAd createAndLoadRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(_activity, _rewardedUnitID);

        _activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                        @Override
                        public void onRewardedAdLoaded() {
                            // Reads the reward item of this load's own ad object, so
                            // getRewardAmount reports the amount before the ad is shown.
                            _rewardAmount = rewardedAd.getRewardItem().getAmount();
                            onLoadAdMobRewarded();
                            Log.d(TAG, "onRewardedLoad: successful");

                        }

                        @Override
                        public void onRewardedAdFailedToLoad(LoadAdError adError) {
                            Log.e(TAG, "onRewardedAdFailedToLoad: " + adError.getResponseInfo());
                        }
                    };
                    rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

                } catch (Exception e) {
                    // Errors while building or starting the load are only logged; the returned ad
                    // stays unloaded and show calls skip it.
                    Log.e(TAG, "onRewardedAd: callback error");
                    e.printStackTrace();
                }
            }
        });

        return rewardedAd;
    }

    /**
     * The InterstitialAd and its listener are built only on the first call; every later call
     * reuses that object and starts a new load on it.
     */
    private static void createAndLoadInterstialAd() {
        if (_interstitialAd == null) {
            _interstitialAd = new InterstitialAd(_activity);
            _interstitialAd.setAdUnitId(_interstitialUnitID);
            _interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    onLoadAdMobInterstitial();
                    Log.d(TAG, "onInstertitialLoad: successful");
                }


                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.e(TAG, "onAdFailedToLoad: " + String.format(
                            "domain: %s, code: %d, message: %s",
                            adError.getDomain(), adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdClosed() {
                    // Создаем новое объявление рекламы.
                    createAndLoadInterstialAd();
                    // Native code hears of the close after the next load has already been started.
                    onClosedAdMobInterstitial();
                    Log.d(TAG, "onAdClosed: successful");
                }
            });
        }

        // Создаем рекламный запрос.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Runs on every call, including from onAdClosed, so the same ad object is loaded again
        // after each show.
        _interstitialAd.loadAd(adRequest);
    }
}
