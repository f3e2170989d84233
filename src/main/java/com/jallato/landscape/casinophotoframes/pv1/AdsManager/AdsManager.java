/*
 * Wraps three ad networks (Facebook Audience Network, Google AdMob and StartApp) behind static
 * calls, and holds static counters and update fields that screens and AppController share. Each
 * Facebook native load goes through loadFbNative, which first renders the ad into the given
 * container and then passes every callback on to the caller's listener. When a dialog slot or a
 * StartApp slot gets no ad, showHouseAd fills it with an entry from DataModel.fullAdData chosen by
 * qctRandomCount, or hides the slot when that list is empty. Banners are returned as views
 * straight away, and their results arrive later through listeners.
 */
package com.jallato.landscape.casinophotoframes.pv1.AdsManager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.HomeAdsData;
import com.jallato.landscape.casinophotoframes.pv1.utils.RequestUtils;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * The ad counters shared by the screens, the update flags, and the ad requests the screens make.
 * Each request reports through the listener the screen passes, so a screen goes on to its next
 * step whether or not an ad was shown.
 */
public class AdsManager {

    /**
     * Static, so these counts last as long as the process and every screen reads and changes the
     * same values.
     */
    public static int fullqctAdCount = 0;
    /**
     * showHouseAd uses this to pick the house ad as qctRandomCount modulo the list size: with 7
     * and a list of 3 it shows index 1. Nothing in this class changes the value.
     */
    public static int qctRandomCount = 0;
    public static int qctbannerAdsCount = 0;
    public static int blinkAdsCountnew = 0;

    /**
     * AppController.checkForUpdate sets this to the server's versionCode, and both flags to true,
     * only when that code is above the installed build's; otherwise all three keep their defaults
     * of 0 and false.
     */
    public static int versioncode;
    public static boolean isUpdateAvailable = false;
    public static boolean isUpdateDialogAvailable = false;

    /**
     * Every Facebook request here (interstitial, native and banner) uses this placement ID.
     */
    private static final String FB_PLACEMENT_ID = "fb_placement";
    private static final String ADMOB_UNIT_ID = "admob_unit";

    /**
     * Shows an interstitial before the next screen; the listener opens that screen when the ad is
     * dismissed or fails to load.
     */
    public static void GoToNextActivity(Activity activity, InterstitialAdListener listener) {
        // A new interstitial is created on each call, so nothing is cached between screens. This
        // method only loads the ad; every callback goes straight to the caller's listener.
        InterstitialAd interstitialAd = new InterstitialAd(activity, FB_PLACEMENT_ID);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
    }

    /**
     * Behaves exactly like LoadFbNativeBannerAd: both hand off to loadFbNative, which renders the
     * ad at the HEIGHT_300 template size.
     */
    public static void setFbNative(Activity activity, ViewGroup nativeView, NativeAdListener listener) {
        loadFbNative(activity, nativeView, listener);
    }

    public static void LoadFbNativeBannerAd(Activity activity, ViewGroup adView, NativeAdListener listener) {
        loadFbNative(activity, adView, listener);
    }

    public static void LoadAdmobNativeAd(Activity activity, ViewGroup nativeView, AdListener listener) {
        // Loads with the fixed AdMob unit, and the outcome reaches only the caller's AdListener.
        // populateUnifiedNativeAdView fills a UnifiedNativeAdView with a loaded ad.
        new AdLoader(activity, ADMOB_UNIT_ID, listener).loadAd();
    }

    /**
     * The last native network; when it has no ad either, the app's own house ad fills the slot.
     */
    public static void LoadStartAppNativeAd(final Activity activity, final ViewGroup nativeView) {
        new StartAppNativeAd(activity).loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd() {
            }

            @Override
            public void onFailedToReceiveAd() {
                // Falls back to the app's own house ad. When no house ads are loaded, the slot is
                // hidden instead.
                showHouseAd(activity, nativeView);
            }
        });
    }

    /**
     * Preloads a native ad for the dialogs, from Facebook and else from StartApp.
     */
    public static void LoadFbNativeAdForDialogPreload(final Activity activity, final OnAdLoaded onAdLoaded) {
        final NativeAd nativeAd = new NativeAd(activity, FB_PLACEMENT_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook failed, so StartApp is tried next. If StartApp also fails, onAdLoaded
                // is never called, so a caller cannot count on the callback arriving.
                final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);
                startAppNativeAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd() {
                        onAdLoaded.onAdLoaded(startAppNativeAd);
                    }

                    @Override
                    public void onFailedToReceiveAd() {
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Passes the ad object itself, not a view. Because OnAdLoaded takes Object, the
                // receiver has to tell the ad kinds apart by type.
                onAdLoaded.onAdLoaded(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The listener is set before loading, so the result callback is already in place when it
        // fires.
        nativeAd.loadAd();
    }

    /**
     * Loads a Facebook native ad into a dialog; without one the house ad is shown there.
     */
    public static void LoadFbNativeAdForDialog(final Activity activity, final ViewGroup container) {
        // Reuses loadFbNative, so a loaded ad is already rendered into the container; only the
        // error path needs work here.
        loadFbNative(activity, container, new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                showHouseAd(activity, container);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // R.id.ad_headline must exist in the adView's layout. Otherwise findViewById returns null
        // and setText throws.
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns the banner view at once, before it has loaded. The caller puts it in its layout, and
     * load results reach the listener later.
     */
    public static View setFbBanner(Activity activity, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, FB_PLACEMENT_ID);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    /**
     * Same shape as setFbBanner, for AdMob: the view is returned right away and the listener hears
     * the outcome.
     */
    public static View setAdmobBanner(Activity activity, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    /**
     * No listener is attached, so the caller gets no report of whether this StartApp banner
     * filled.
     */
    public static View setStartAppBanner(Activity activity) {
        return new Banner(activity);
    }

    /**
     * Renders the ad into the container once it loads, and tells the listener either way.
     */
    private static void loadFbNative(final Activity activity, final ViewGroup container, final NativeAdListener listener) {
        final NativeAd nativeAd = new NativeAd(activity, FB_PLACEMENT_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                listener.onMediaDownloaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the container is left as it was, and the caller's listener decides what
                // fills it.
                listener.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clears the container first, so repeated loads replace an earlier ad instead of
                // stacking a second one.
                container.removeAllViews();
                container.addView(NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300));
                // The caller is told only after rendering, so the container already holds the ad
                // when its onAdLoaded runs.
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Fills the slot with one of the app's own full-screen ads (icon, name, description, install),
     * or hides it when none has been loaded yet.
     */
    private static void showHouseAd(final Activity activity, ViewGroup container) {
        // Hiding on a null or empty list also avoids a modulo by zero in the pick below.
        if (DataModel.fullAdData == null || DataModel.fullAdData.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        // Index is qctRandomCount % size, so any non-negative count lands in range: a count of 5
        // with 2 ads picks index 1.
        final HomeAdsData.FullAdsSubData houseAd = DataModel.fullAdData.get(qctRandomCount % DataModel.fullAdData.size());
        // Inflated without attaching, so it can be added below only after the old content is
        // removed.
        LinearLayout adLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.startapp_large_native_ads, container, false);
        // The icon address is a fixed base plus the ad's icon name. Glide is bound to the
        // application context, not to the activity.
        Glide.with(activity.getApplicationContext()).load("http://images.example/" + houseAd.getAppIcon()).into((ImageView) adLayout.findViewById(R.id.imgFreeApp));
        ((TextView) adLayout.findViewById(R.id.txtFreeApp)).setText(houseAd.getAppName());
        ((TextView) adLayout.findViewById(R.id.txtDesc)).setText(houseAd.getAppDescription());
        Button install = adLayout.findViewById(R.id.native_ad_call_to_action);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install button hands the house ad's package name to
                // RequestUtils.selectRateUs.
                RequestUtils.selectRateUs(activity, houseAd.getAppPackage());
            }
        });
        container.removeAllViews();
        container.addView(adLayout);
        // Shown again explicitly, because an earlier call with an empty list may have set the
        // container to GONE.
        container.setVisibility(View.VISIBLE);
    }
}
