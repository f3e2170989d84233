/*
 * Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: only the members the
 * app calls, and no ad ever fills, so every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads.formats;

public interface UnifiedNativeAd {
    String getHeadline();
}
