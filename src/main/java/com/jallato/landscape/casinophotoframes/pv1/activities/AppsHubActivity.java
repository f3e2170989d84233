/*
 * Shows a screen of promoted apps split into tabs, with a pulsing circle ad, a rotating banner ad
 * and two confirmation dialogs that each carry a native ad. onCreate fetches store data over the
 * network, caches the raw JSON to a file, and falls back to that file when offline or when the
 * fetch or parse fails; both paths end in setupViewPager, which builds one tab per non-empty fixed
 * list and one per category. onResume advances the circle and banner ads through counters kept on
 * AdsManager, which the click handlers then read. A native ad preloaded in onCreate fills the rate
 * and install dialogs, or one is loaded on demand when none has arrived.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.OnAdLoaded;
import com.jallato.landscape.casinophotoframes.pv1.BaseActivity;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.fragments.AppsHubFragment;
import com.jallato.landscape.casinophotoframes.pv1.receiver.ConnectivityChangeReceiver;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiClient;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiInterface;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.HomeAdsData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StoreAdsData;
import com.jallato.landscape.casinophotoframes.pv1.utils.FileUtil;
import com.jallato.landscape.casinophotoframes.pv1.utils.RequestUtils;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener: onClick dispatches on view id for the home, rate,
 * circle-ad and banner views registered in onCreate.
 */
public class AppsHubActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; each successful network or cache load replaces it
     * before setupViewPager reads it.
     */
    public static StoreAdsData storeAdsData;
    private ImageView imgAppIconbanner;
    private TextView txtAppNamebanner, txtDescriptionbanner, txtRatingbanner, txtInstallsbanner, textNoData;
    /**
     * qctbanner is the rotating banner container, and llAdView is the circle ad container that
     * pulses in a loop.
     */
    private RelativeLayout qctbanner, llAdView;
    /**
     * Set by showQCTBannerAds and read by onClick, so a banner click opens the package of the
     * banner currently shown; it stays null until onResume has filled the banner once.
     */
    private HomeAdsData.FullAdsSubData fullSubAdData;
    private ImageView imgAd;
    private TextView txt_ads;
    private TabLayout tabViewPagerApps;
    private ViewPager viewpagerApps;
    private ProgressBar progressBar;
    /**
     * Titles in tab order; setupViewPager clears this list and fragmentCount before filling them.
     */
    private final ArrayList<String> fragmentTitle = new ArrayList<>();
    /**
     * Number of tabs; after setupViewPager it equals fragmentTitle.size() and drives the fragment
     * creation loop.
     */
    private int fragmentCount;
    /**
     * Holds this activity so the Retrofit callback and dialog listeners can pass it to FileUtil
     * and RequestUtils.
     */
    private Activity localActivity;

    // Preloaded native ads shown inside the dialogs
    private UnifiedNativeAd unifiedNativeAd;
    private NativeAd nativeAd;
    private StartAppNativeAd startAppNativeAd;


    /**
     * Order matters here: the views the loaders touch (progressBar, textNoData, viewpagerApps,
     * tabViewPagerApps) are looked up before the network or cache load starts, because the offline
     * path runs checkAdsInLocal synchronously and reaches setupViewPager right away.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_hub);
        // Hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        findViewById(R.id.img_home).setOnClickListener(this);
        findViewById(R.id.img_likeApp).setOnClickListener(this);


        // The two animations chain into an endless pulse: zoom-in ends and starts zoom-out,
        // zoom-out ends and starts zoom-in.
        final Animation animZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation animZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        txt_ads = findViewById(R.id.txt_ads);
        imgAd.setOnClickListener(this);
        // The listener is attached just after startAnimation, but the end callback only fires
        // after the animation runs on later frames, so the chain still starts.
        llAdView.startAnimation(animZoomIn);
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(animZoomOut); // Start animation 2 on animation end of animation1
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(animZoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        progressBar = findViewById(R.id.progressBar);
        textNoData = findViewById(R.id.textNoData);
        viewpagerApps = findViewById(R.id.viewpagerApps);
        tabViewPagerApps = findViewById(R.id.tabViewPagerApps);


        // Built on every creation; the same service is used only for the store data request below.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Offline, the network call is skipped and the cached JSON file is the only source.
        if (ConnectivityChangeReceiver.isConnected(getApplicationContext())) {

            Call<ResponseBody> call = apiService.getStoreAdsData();
            if (call != null) {
                // Retrofit on Android delivers this callback on the main thread, so setupViewPager
                // can touch views directly.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // A response with a null body takes none of the branches, so neither
                            // the tabs nor the no-data view are set by this call.
                            if (response.body() != null) {
                                String json = response.body().string();
                                storeAdsData = new Gson().fromJson(json, StoreAdsData.class);
                                if (storeAdsData != null) {
                                    setupViewPager(viewpagerApps);
                                    // The JSON is cached only after it has parsed to a non-null
                                    // object and the tabs are built; if the write throws, the
                                    // catch below loads the older cached copy and builds the tabs
                                    // again.
                                    FileUtil.saveFileToSdCard(FileUtil.getStoreAdFile(localActivity), json);
                                } else {
                                    showNoDataView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, from reading the body, parsing or saving, falls back
                            // to the cache.
                            checkAdsInLocal();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Network or transport failure also falls back to the cached copy.
                        checkAdsInLocal();
                    }
                });
            }
        } else {
            checkAdsInLocal();
        }


        // TabLayout listens for adapter changes on the pager, so tabs fill in whenever
        // setupViewPager sets the adapter, whether that happens before this line (offline) or
        // later (from the callback).
        tabViewPagerApps.setupWithViewPager(viewpagerApps);


        // Every banner view shares one onClick case, so tapping any part of the banner behaves the
        // same.
        imgAppIconbanner = findViewById(R.id.imgAppIconbanner);
        imgAppIconbanner.setOnClickListener(this);
        txtAppNamebanner = findViewById(R.id.txtAppNamebanner);
        txtAppNamebanner.setOnClickListener(this);
        txtDescriptionbanner = findViewById(R.id.txtDescriptionbanner);
        txtDescriptionbanner.setOnClickListener(this);
        Button btnInstall2 = findViewById(R.id.btnInstall2);
        btnInstall2.setOnClickListener(this);
        txtRatingbanner = findViewById(R.id.txtRatingbanner);
        txtRatingbanner.setOnClickListener(this);
        txtInstallsbanner = findViewById(R.id.txtInstallsbanner);
        txtInstallsbanner.setOnClickListener(this);
        qctbanner = findViewById(R.id.qctbanner);
        qctbanner.setOnClickListener(this);

        // Runs on every creation, so the dialogs get a preloaded ad after recreation too. Any
        // result that is neither an AdMob nor a Facebook ad is cast to StartAppNativeAd, and
        // another type would throw here.
        AdsManager.LoadFbNativeAdForDialogPreload(AppsHubActivity.this, new OnAdLoaded() {
            @Override
            public void onAdLoaded(Object ads) {
                // The dialogs check unifiedNativeAd first, then nativeAd, then startAppNativeAd,
                // so whichever field this sets decides the ad they show.
                if (ads instanceof UnifiedNativeAd) {
                    unifiedNativeAd = (UnifiedNativeAd) ads;
                } else if (ads instanceof NativeAd) {
                    nativeAd = (NativeAd) ads;
                } else {
                    startAppNativeAd = (StartAppNativeAd) ads;
                }
            }
        });
    }

    /**
     * Each resume rotates both ads: showBlinkingAds and showQCTBannerAds advance their counters on
     * every call, so returning to this screen shows the next circle ad and the next banner.
     */
    public void onResume() {
        super.onResume();
        // An exception from either ad routine is swallowed, so a malformed ad entry leaves the
        // rest of the screen working.
        try {
            // The circle ad shows only when online and the list is non-empty.
            if (ConnectivityChangeReceiver.isConnected(getApplicationContext()) && DataModel.homeAdsData != null && DataModel.homeAdsData.getAdvDetailCircleAds() != null && DataModel.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                showBlinkingAds();
            } else {
                llAdView.setVisibility(View.GONE);
            }

            if (DataModel.homeAdsData != null) {
                // The banner is gated on homeAdsData, but showQCTBannerAds reads its entries from
                // DataModel.fullAdData.
                showQCTBannerAds();
            } else {
                qctbanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Reads the file written after a successful fetch and rebuilds the tabs from it; a missing or
     * unreadable file leads to the no-data view.
     */
    private void checkAdsInLocal() {
        BufferedReader br = null;
        try {
            // Same file path that onCreate writes to after a successful fetch.
            br = new BufferedReader(new FileReader(FileUtil.getStoreAdFile(localActivity)));
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                // readLine strips line endings, so a newline is re-added to rebuild the text
                // before parsing.
                sb.append("\n");
                line = br.readLine();
            }
            storeAdsData = new Gson().fromJson(sb.toString(), StoreAdsData.class);
            // A null parse result leaves the screen unchanged; the no-data view is shown only for
            // missing-file and read errors.
            if (storeAdsData != null) {
                setupViewPager(viewpagerApps);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showNoDataView();
        } catch (IOException e) {
            e.printStackTrace();
            showNoDataView();
        } finally {
            // Runs on both success and failure so the file reader is always released; a close
            // error is only printed.
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addCustomFragment, so index i in
     * each refers to the same tab.
     */
    class CustomViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {
            // The adapter serves the fragment instances it was given rather than creating them per
            // position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together, which keeps getItem and getPageTitle in step; it is called
         * before setAdapter so the count is final when the pager reads it.
         */
        void addCustomFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        CustomViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }


    /**
     * Tab order is Home, Top, New (each only if its list is non-empty), then one tab per category.
     * Example: Home and Top non-empty, New empty, categories A and B gives titles [Home, Top, A,
     * B], fragmentCount 4 and maxFragmentSize 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        int maxFragmentSize = 0;
        // A second run, from the cached copy, builds the tabs anew.
        fragmentTitle.clear();
        fragmentCount = 0;
        if (storeAdsData != null) {
            // Null and empty lists are both treated as absent, so no tab is created for them.
            if (storeAdsData.getStoreHomeList() != null && storeAdsData.getStoreHomeList().size() != 0) {
                fragmentTitle.add("Home");
                fragmentCount++;
            }
            if (storeAdsData.getStoreTopList() != null && storeAdsData.getStoreTopList().size() != 0) {
                fragmentTitle.add("Top");
                fragmentCount++;
            }
            if (storeAdsData.getStoreNewList() != null && storeAdsData.getStoreNewList().size() != 0) {
                fragmentTitle.add("New");
                fragmentCount++;
            }
            // Captured before the categories are added, so it counts only the fixed lists; each
            // fragment receives it along with its own index.
            maxFragmentSize = fragmentCount;
            // Category names are added as titles in list order.
            if (storeAdsData.getCategoryList() != null && storeAdsData.getCategoryList().size() != 0) {
                for (int i = 0; i < storeAdsData.getCategoryList().size(); i++) {
                    fragmentTitle.add(storeAdsData.getCategoryList().get(i).getCatName());
                }
                fragmentCount += storeAdsData.getCategoryList().size();
            }
        }
        // Zero tabs, from null data or all lists empty, shows the no-data view instead of an empty
        // pager.
        if (fragmentCount != 0) {
            CustomViewPagerAdapter adapter = new CustomViewPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < fragmentCount; i++) {
                // Each fragment gets its position, its title and the fixed-list count; with the
                // example above, index 2 gets title A and maxFragmentSize 2.
                adapter.addCustomFragment(AppsHubFragment.newInstance(i, fragmentTitle.get(i), maxFragmentSize), fragmentTitle.get(i));
            }
            viewPager.setAdapter(adapter);
            // The progress bar and no-data text are hidden only after a non-empty adapter has been
            // set.
            progressBar.setVisibility(View.GONE);
            textNoData.setVisibility(View.GONE);
        } else {
            showNoDataView();
        }
    }

    /**
     * Hides the pager and tabs so only the message remains; nothing in this class makes them
     * visible again.
     */
    private void showNoDataView() {
        progressBar.setVisibility(View.GONE);
        textNoData.setVisibility(View.VISIBLE);
        tabViewPagerApps.setVisibility(View.GONE);
        viewpagerApps.setVisibility(View.GONE);
    }

    /**
     * Ids not matched below fall through the switch with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAd:
                // Position 0 makes InstallApp show the icon and link of the current circle ad.
                InstallApp(0);
                break;
            case R.id.img_home:
                // onBackPressed is overridden to finish, so the home icon closes this screen.
                onBackPressed();
                break;
            case R.id.img_likeApp:
                // Opens the rate dialog for this app rather than for an advertised one.
                RateApp();
                break;
            case R.id.imgAppIconbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtDescriptionbanner:
            case R.id.btnInstall2:
            case R.id.txtRatingbanner:
            case R.id.txtInstallsbanner:
            case R.id.qctbanner:
                // blinkAdsCountnew is shared with showBlinkingAds and InstallApp. Advancing it
                // here changes which circle ad those read next; it wraps as in showBlinkingAds.
                AdsManager.blinkAdsCountnew = AdsManager.blinkAdsCountnew + 1;
                if (DataModel.homeAdsData != null && DataModel.homeAdsData.getAdvDetailCircleAds() != null
                        && AdsManager.blinkAdsCountnew >= DataModel.homeAdsData.getAdvDetailCircleAds().size()) {
                    AdsManager.blinkAdsCountnew = 0;
                }
                // Nothing opens until showQCTBannerAds has set fullSubAdData to an entry with a
                // package.
                if (fullSubAdData != null && fullSubAdData.getAppPackage() != null) {
                    RequestUtils.selectRateUs(localActivity, fullSubAdData.getAppPackage());
                }
                break;
        }
    }

    /**
     * Reads the entry at the counter, then advances it and wraps at the list size. Example: 3
     * entries and counter 2 shows entry 2, the counter becomes 3 and is reset to 0.
     */
    private void showQCTBannerAds() {
        fullSubAdData = DataModel.fullAdData.get(AdsManager.qctbannerAdsCount);
        AdsManager.qctbannerAdsCount++;
        if (AdsManager.qctbannerAdsCount == DataModel.fullAdData.size()) {
            AdsManager.qctbannerAdsCount = 0;
        }
        // An empty icon name hides the whole banner; the text fields below are still filled.
        if (!fullSubAdData.getAppIcon().isEmpty()) {
            String strImg = "http://apps.example/" + fullSubAdData.getAppIcon();
            Glide.with(getApplicationContext()).load(strImg).into(imgAppIconbanner);
            qctbanner.setVisibility(View.VISIBLE);
        } else {
            qctbanner.setVisibility(View.GONE);
        }
        // An empty name keeps whatever text the view already had.
        if (!fullSubAdData.getAppName().isEmpty()) {
            txtAppNamebanner.setText(fullSubAdData.getAppName());
        }
        // Rating and download text are set without an emptiness check.
        txtRatingbanner.setText(fullSubAdData.getAppRating());
        txtInstallsbanner.setText(fullSubAdData.getAppDownload());
        if (!fullSubAdData.getAppDescription().isEmpty()) {

            // Only the first sentence is shown: "Fun game. Play now" splits on the literal dot and
            // gives "Fun game".
            String[] splittext = fullSubAdData.getAppDescription().split("\\.");
            if (!splittext[0].isEmpty()) {
                txtDescriptionbanner.setText(splittext[0]);
            }

        }
    }

    /**
     * Advances the counter before reading, so the shown ad is the one after the previous. Example:
     * 3 ads and counter 2 becomes 3, wraps to 0, and ad 0 is shown.
     */
    private void showBlinkingAds() {

        AdsManager.blinkAdsCountnew = AdsManager.blinkAdsCountnew + 1;
        // Relies on onResume having checked that the list is non-empty; with an empty list the get
        // below would fail.
        if (AdsManager.blinkAdsCountnew >= DataModel.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsManager.blinkAdsCountnew = 0;
        }
        llAdView.setVisibility(View.VISIBLE);
        // The counter, not a local index, chooses the ad, so InstallApp later reads the same index
        // to show this ad's icon and link.
        String strImg = "http://apps.example/" + DataModel.homeAdsData.getAdvDetailCircleAds().get(AdsManager.blinkAdsCountnew).getAppIcon();
        Glide.with(getApplicationContext()).load(strImg).into(imgAd);
        txt_ads.setVisibility(View.VISIBLE);

    }

    /**
     * Finishes directly instead of calling the superclass, which makes this the exit used by the
     * home icon as well.
     */
    public void onBackPressed() {
        finish();
    }


    /**
     * Builds a full-screen dialog asking to rate this app, fills its native ad slot and opens the
     * rate flow for this app's own package when confirmed.
     */
    private void RateApp() {
        final Dialog dialogUserShare = new Dialog(AppsHubActivity.this, R.style.NewDialog);
        dialogUserShare.setContentView(R.layout.user_share_dialog);
        dialogUserShare.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable, so only the two cards close the dialog.
        dialogUserShare.setCancelable(false);
        CardView cardclose = dialogUserShare.findViewById(R.id.cardclose);
        CardView cardopen = dialogUserShare.findViewById(R.id.cardopen);
        TextView dialogTitle = dialogUserShare.findViewById(R.id.dialog_title);
        TextView dialogBtnNo = dialogUserShare.findViewById(R.id.no);
        TextView dialogBtnYes = dialogUserShare.findViewById(R.id.yes);
        ImageView image_icon = dialogUserShare.findViewById(R.id.image_icon);
        image_icon.setImageResource(R.mipmap.round_logo);
        dialogBtnNo.setText("Cancel");
        dialogBtnYes.setText("Rate");
        dialogTitle.setText("If you like our App, Would you like to rate this app ?");

        // NativeContainar is the slot that receives whichever native ad is chosen below.
        final FrameLayout frameLayout = dialogUserShare.findViewById(R.id.NativeContainar);

        // A preloaded unified ad wins; it is inflated into its own view and replaces anything
        // already in the slot.
        if (unifiedNativeAd != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(this)
                    .inflate(R.layout.admob_native_ad_unified, null);
            AdsManager.populateUnifiedNativeAdView(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        } else if (nativeAd != null) {
            // An ad object that has not finished loading leaves the slot empty, and the on-demand
            // load in the last branch is not tried.
            if (nativeAd.isAdLoaded()) {
                try {
                    View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (startAppNativeAd != null) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            // Only the first StartApp ad is used; an empty list leaves the slot empty.
            final NativeAdDetails nativeAdDetails = ads.size() > 0 ? ads.get(0) : null;
            if (nativeAdDetails != null) {
                // Inflated against the slot for layout params but not attached, then added
                // explicitly.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(linearLayout);
                if (ads != null) {

                    ImageView imgAppIconNative = linearLayout.findViewById(R.id.imgFreeApp);
                    TextView txtAppNameNative = linearLayout.findViewById(R.id.txtFreeApp);
                    TextView txtAppDesNative = linearLayout.findViewById(R.id.txtDesc);
                    Button btnInstallNative = linearLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout ln = linearLayout.findViewById(R.id.StartAppNativeAdd);

                    imgAppIconNative.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtAppNameNative.setText(nativeAdDetails.getTitle());
                    txtAppDesNative.setText(nativeAdDetails.getDescription());

                    // The button and the whole ad layout both open a store details view for the
                    // ad's package with ACTION_VIEW; a failure to start it is only printed.
                    btnInstallNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppsHubActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ln.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppsHubActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            // With no preloaded ad, AdsManager loads one straight into the slot while the dialog
            // is open.
            AdsManager.LoadFbNativeAdForDialog(AppsHubActivity.this, frameLayout);
        }


        cardopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUserShare.dismiss();
                // Passes this app's own package name, so the rate flow targets this app.
                RequestUtils.selectRateUs(AppsHubActivity.this, "com.jallato.landscape.casinophotoframes.pv1");
            }
        });

        cardclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUserShare.dismiss();
            }
        });
        dialogUserShare.show();
    }

    /**
     * Same dialog layout as RateApp, but for installing the circle ad currently shown; only
     * position 0 is passed, which ties the icon and the link to that ad.
     */
    private void InstallApp(final int position) {
        final Dialog dialogUserShare = new Dialog(AppsHubActivity.this, R.style.NewDialog);
        dialogUserShare.setContentView(R.layout.user_share_dialog);
        dialogUserShare.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialogUserShare.setCancelable(false);
        CardView cardclose = dialogUserShare.findViewById(R.id.cardclose);
        CardView cardopen = dialogUserShare.findViewById(R.id.cardopen);
        TextView dialogTitle = dialogUserShare.findViewById(R.id.dialog_title);
        TextView dialogBtnNo = dialogUserShare.findViewById(R.id.no);
        TextView dialogBtnYes = dialogUserShare.findViewById(R.id.yes);
        ImageView image_icon = dialogUserShare.findViewById(R.id.image_icon);
        if (position == 0) {
            // Reads the counter without advancing it, so the icon matches the ad showBlinkingAds
            // last displayed.
            Glide.with(AppsHubActivity.this).load("http://apps.example/" + DataModel.homeAdsData.getAdvDetailCircleAds().get(AdsManager.blinkAdsCountnew).getAppIcon()).into(image_icon);
        }
        dialogBtnNo.setText("Cancel");
        dialogBtnYes.setText("Install");
        dialogTitle.setText("Would you like to install our app?");

        final FrameLayout frameLayout = dialogUserShare.findViewById(R.id.NativeContainar);

        // The native ad slot is filled in the same order as in RateApp: unified, then NativeAd,
        // then StartApp, then an on-demand load.
        if (unifiedNativeAd != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(this)
                    .inflate(R.layout.admob_native_ad_unified, null);
            AdsManager.populateUnifiedNativeAdView(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        } else if (nativeAd != null) {
            if (nativeAd.isAdLoaded()) {
                try {
                    View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (startAppNativeAd != null) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            final NativeAdDetails nativeAdDetails = ads.size() > 0 ? ads.get(0) : null;
            if (nativeAdDetails != null) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(linearLayout);
                if (ads != null) {

                    ImageView imgAppIconNative = linearLayout.findViewById(R.id.imgFreeApp);
                    TextView txtAppNameNative = linearLayout.findViewById(R.id.txtFreeApp);
                    TextView txtAppDesNative = linearLayout.findViewById(R.id.txtDesc);
                    Button btnInstallNative = linearLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout ln = linearLayout.findViewById(R.id.StartAppNativeAdd);

                    imgAppIconNative.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtAppNameNative.setText(nativeAdDetails.getTitle());
                    txtAppDesNative.setText(nativeAdDetails.getDescription());

                    btnInstallNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppsHubActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ln.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppsHubActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            // Loads a native ad into the slot on demand when none was preloaded.
            AdsManager.LoadFbNativeAdForDialog(AppsHubActivity.this, frameLayout);
        }


        cardopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUserShare.dismiss();
                // Opens the current circle ad's link, then advances the counter so the next resume
                // or install shows another ad. Example: 3 ads and counter 2 opens ad 2, then 3
                // wraps to 0.
                if (position == 0) {
                    try {
                        RequestUtils.selectRateUs(localActivity, DataModel.homeAdsData.getAdvDetailCircleAds().get(AdsManager.blinkAdsCountnew).getAppLink());
                        AdsManager.blinkAdsCountnew += 1;
                        if (AdsManager.blinkAdsCountnew == DataModel.homeAdsData.getAdvDetailCircleAds().size()) {
                            AdsManager.blinkAdsCountnew = 0;
                        }
                    } catch (Exception e) {
                        // Any failure while opening the link or advancing the counter is printed
                        // and ignored; the dialog is already dismissed.
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });

        cardclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUserShare.dismiss();
            }
        });
        // Shown immediately; the slot may still be empty while an on-demand ad loads.
        dialogUserShare.show();
    }
}
