package com.jallato.landscape.casinophotoframes.pv1.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;

/**
 * Opens store and web pages outside the app.
 */
public class RequestUtils {

    private static final String PUBLISHER = "Jallato";

    /**
     * Opens the store page of a package, in the store app or else in the browser.
     */
    public static void selectRateUs(Context context, String packageName) {
        openStore(context, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void selectMoreApps(Context context) {
        openStore(context, "market://search?q=pub:" + PUBLISHER, "https://play.google.com/store/search?q=pub:" + PUBLISHER);
    }

    /**
     * The policy address comes with the home ads answer.
     */
    public static void selectPrivacyPolicy(Activity activity) {
        if (DataModel.homeAdsData != null && DataModel.homeAdsData.getPolicyList() != null
                && DataModel.homeAdsData.getPolicyList().size() != 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DataModel.homeAdsData.getPolicyList().get(0).getPolicy())));
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    private static void openStore(Context context, String storeUrl, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
