/*
 * Stand-in for the StartApp SDK, which Maven Central does not serve: only the members the app
 * calls, and no ad ever fills.
 */
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd();
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
