/* Stand-in for play-services-ads 19.x (not served by the registry): only what the app calls. */
package com.google.android.gms.ads;

/** What the ad service answered a load with. */
public class ResponseInfo {
    private final String adUnitId;
    private final String answer;

    ResponseInfo(String adUnitId, String answer) {
        this.adUnitId = adUnitId;
        this.answer = answer;
    }

    @Override
    public String toString() {
        return "ResponseInfo{adUnitId=" + adUnitId + ", answer=" + answer + "}";
    }
}
