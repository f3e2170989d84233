/*
 * Stand-in for the Facebook Audience Network SDK, which Maven Central does not serve: only the
 * members the app calls, and no ad ever fills, so every load ends in its error callback.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner slot that stays empty.
 */
public class AdView extends FrameLayout implements Ad {
    private final NoFillAd request = new NoFillAd();

    public AdView(Context context, String placementId) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        request.setAdListener(adListener);
    }

    public void loadAd() {
        request.loadAd();
    }
}
