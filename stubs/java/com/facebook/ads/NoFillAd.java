/*
 * Stand-in for the Facebook Audience Network SDK, which Maven Central does not serve: only the
 * members the app calls, and no ad ever fills, so every load ends in its error callback.
 */
package com.facebook.ads;

/**
 * The shared load step of the stand-in ads: the request never fills.
 */
class NoFillAd implements Ad {
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }
}
