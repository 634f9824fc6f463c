/* Stand-in for play-services-ads 19.x (not served by the registry): only what the app calls. */
package com.google.android.gms.ads.rewarded;

/**
 * Has no getType, unlike the SDK's RewardItem.
 */
public interface RewardItem {
    int getAmount();
}
