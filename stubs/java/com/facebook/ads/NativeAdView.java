/*
 * Stand-in for the Facebook Audience Network SDK, which Maven Central does not serve: only the
 * members the app calls, and no ad ever fills, so every load ends in its error callback.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    /**
     * An empty view: the stand-in's native ads never load, so there is nothing to render.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
