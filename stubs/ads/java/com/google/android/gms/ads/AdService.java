/*
 * Stand-in for the ad service behind play-services-ads: it answers on the main thread, as the SDK
 * does. A non-empty ad unit id loads an ad; an empty one fails before it reaches the server, so
 * with no response info.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdService {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final String DOMAIN = "com.google.android.gms.ads";

    private static final Handler main = new Handler(Looper.getMainLooper());

    private AdService() {
    }

    public interface LoadCallback {
        void onLoaded();

        void onFailed(LoadAdError error);
    }

    public static void post(Runnable answer) {
        main.post(answer);
    }

    public static void load(final String adUnitId, final LoadCallback callback) {
        main.post(() -> {
            // Any non-empty id loads here, with no network or no-fill failure; a null id fails the
            // same way an empty one does.
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onFailed(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id",
                        DOMAIN, null));
            } else {
                callback.onLoaded();
            }
        });
    }
}
