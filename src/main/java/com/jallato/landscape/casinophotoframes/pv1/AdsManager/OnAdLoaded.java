package com.jallato.landscape.casinophotoframes.pv1.AdsManager;

/**
 * Receives a preloaded native ad: a UnifiedNativeAd, a Facebook NativeAd or a StartAppNativeAd.
 */
public interface OnAdLoaded {
    void onAdLoaded(Object ad);
}
