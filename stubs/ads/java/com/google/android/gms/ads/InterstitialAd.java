/* Stand-in for play-services-ads 19.x (not served by the registry): only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A missing ad unit id fails through onAdFailedToLoad here; the SDK throws
     * IllegalStateException instead.
     */
    public void loadAd(AdRequest request) {
        AdService.load(adUnitId, new AdService.LoadCallback() {
            @Override
            public void onLoaded() {
                loaded = true;
                adListener.onAdLoaded();
            }

            @Override
            public void onFailed(LoadAdError error) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays the ad: it opens, and closes when the user leaves it. An ad plays once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdService.post(() -> {
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
