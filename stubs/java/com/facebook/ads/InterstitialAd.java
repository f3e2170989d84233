/*
 * Stand-in for the Facebook Audience Network SDK, which Maven Central does not serve: only the
 * members the app calls, and no ad ever fills, so every load ends in its error callback.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {
    public InterstitialAd(Context context, String placementId) {
    }
}
