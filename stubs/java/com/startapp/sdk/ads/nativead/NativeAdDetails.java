/*
 * Stand-in for the StartApp SDK, which Maven Central does not serve: only the members the app
 * calls, and no ad ever fills.
 */
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    String getPackacgeName();
}
