package com.jallato.landscape.casinophotoframes.pv1.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The firebase event for logging
 */

public class AnalyticsFirebase {
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static AnalyticsFirebase analyticsFirebase;
    private static Bundle bundle;

    private AnalyticsFirebase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        bundle = new Bundle();
    }

    public static AnalyticsFirebase getInstance(Context context) {
        // Builds the instance on the first call and keeps it for every later one.
        return analyticsFirebase != null ? analyticsFirebase : (analyticsFirebase = new AnalyticsFirebase(context));
    }

    public void trackEvent(String itemName) {
        // The same bundle is reused for every event, so each call overwrites the "select_content"
        // value.
        bundle.putString("select_content", itemName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
