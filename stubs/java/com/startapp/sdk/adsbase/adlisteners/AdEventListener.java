/*
 * Stand-in for the StartApp SDK, which Maven Central does not serve: only the members the app
 * calls, and no ad ever fills.
 */
package com.startapp.sdk.adsbase.adlisteners;

public interface AdEventListener {
    void onReceiveAd();

    void onFailedToReceiveAd();
}
