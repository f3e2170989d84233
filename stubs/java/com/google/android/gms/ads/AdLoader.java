/*
 * Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: only the members the
 * app calls, and no ad ever fills, so every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loads native ads; reports no fill.
 */
public class AdLoader {
    private final AdListener adListener;

    public AdLoader(Context context, String adUnitId, AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
    }
}
