/* Stand-in for play-services-ads 19.x (not served by the registry): only what the app calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    /** The reward every ad of this stand-in grants. */
    public static final int REWARD_AMOUNT = 10;

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        AdService.load(adUnitId, new AdService.LoadCallback() {
            @Override
            public void onLoaded() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }

            @Override
            public void onFailed(LoadAdError error) {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public RewardItem getRewardItem() {
        return new RewardItem() {
            @Override
            public int getAmount() {
                // Every ad grants 10 here, whatever its ad unit; the SDK reads the amount from the
                // loaded ad.
                return REWARD_AMOUNT;
            }
        };
    }

    /** Plays the ad: it opens, grants its reward when watched to the end, and closes. */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        // All three callbacks arrive in one task, without waiting for the user to watch or leave.
        AdService.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(getRewardItem());
            callback.onRewardedAdClosed();
        });
    }
}
