/*
 * Stand-in for the StartApp SDK, which Maven Central does not serve: only the members the app
 * calls, and no ad ever fills.
 */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner slot that stays empty.
 */
public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
