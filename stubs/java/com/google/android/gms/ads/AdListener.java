/*
 * Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: only the members the
 * app calls, and no ad ever fills, so every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
