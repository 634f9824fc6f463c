/* Stand-in for play-services-ads 19.x (not served by the registry): only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Completes with no adapter states and ignores the context.
        AdService.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
