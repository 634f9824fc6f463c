/* Stand-in for play-services-ads 19.x (not served by the registry): only what the app calls. */
package com.google.android.gms.ads;

/** What the ad service answered a load with; this stand-in's only failure never reaches it. */
public class ResponseInfo {
}
