/*
 * Runs the home screen: the user picks a photo by camera or gallery, it is compressed into the
 * static resource bitmap, and PipPhotoActivity opens after the interstitial step in
 * AdsManager.GoToNextActivity; the album button opens ViewAlbumActivity the same way. Each onStart
 * fetches the home ads JSON with Retrofit into the static DataModel.homeAdsData and caches the raw
 * text in a file, which is read back when offline or when the call fails. That data fills the
 * bottom ad bar, the blinking ad image and the promo ImageSwitcher. The promo rotation is a
 * Runnable that reposts itself every 4 seconds while isSwitchImageThreadRunning is set:
 * showPromoAd or onResume start it, and onPause stops it. A native ad preloaded in onCreate is
 * reused inside the full-screen exit, share, rate and install dialogs. Both button clicks and
 * drawer items reach getClickOnView through the stored viewId, which a permission result also
 * replays.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.OnAdLoaded;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.ThankyouActivity;
import com.jallato.landscape.casinophotoframes.pv1.ads.AnalyticsFirebase;
import com.jallato.landscape.casinophotoframes.pv1.receiver.ConnectivityChangeReceiver;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiClient;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiInterface;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.HomeAdsData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.VersionData;
import com.jallato.landscape.casinophotoframes.pv1.utils.FileUtil;
import com.jallato.landscape.casinophotoframes.pv1.utils.ImagePicker;
import com.jallato.landscape.casinophotoframes.pv1.utils.RequestUtils;
import com.jallato.landscape.casinophotoframes.pv1.view.CircleImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import id.zelory.compressor.Compressor;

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
 * Implements both listener interfaces so the drawer menu and the on-screen buttons share one
 * dispatch path. Both callbacks store the chosen id in viewId, run the same storage-permission
 * gate, and then hand the id to getClickOnView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Static, so the bitmap outlives this activity instance and is reachable from other classes
     * without being passed in an Intent. startActivityForPip sets it to the compressed pick before
     * opening PipPhotoActivity, and its catch block resets it to null when compression throws.
     */
    public static Bitmap resource = null;
    public static Activity fa;
    /**
     * Display settings used only by HomeRoundAdsAdapter. They show img_loading while a download
     * runs and no_image for an empty or failed URI, cache the icons in memory and on disk, and
     * apply the EXIF orientation when decoding at ARGB_8888.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_loading)
            .showImageForEmptyUri(R.drawable.no_image)
            .showImageOnFail(R.drawable.no_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * activity, which is the main thread, so the rotation runnable may touch views directly.
     */
    private final Handler switchImageHandler = new Handler();
    /**
     * One rotation step: advance the index, load that entry's icon and title, then queue the next
     * step 4 seconds later. The chain only continues while isSwitchImageThreadRunning is true, so
     * clearing the flag ends it at the next tick even when a callback is already queued.
     */
    private final Runnable switchImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSwitchImageThreadRunning) {
                // The list is read fresh on every tick, so a new fetch that replaces
                // DataModel.homeAdsData is picked up mid-rotation. The bounds check then wraps to
                // the new size. Example: with 3 ads at position 2, the index becomes 3, which is
                // >= 3, so it is reset to 0. With a list that has shrunk to 3 while the position
                // was 4, the index becomes 5, which is also reset to 0.
                switchImagePosition++;
                if (DataModel.homeAdsData.getAdvDetailCircleAds() == null || DataModel.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    switchImagePosition = 0;
                } else if (switchImagePosition >= DataModel.homeAdsData.getAdvDetailCircleAds().size()) {
                    switchImagePosition = 0;
                }
                // With a null or empty list the tick loads nothing, but it still falls through to
                // the repost below. The chain keeps ticking until the flag is cleared and resumes
                // showing icons as soon as a list appears.
                if (DataModel.homeAdsData.getAdvDetailCircleAds() != null && DataModel.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                    try {
                        // The icon field holds a path relative to a fixed base address, so it is
                        // appended to that base here, in showPromoAd, in the adapters and in the
                        // install dialogs alike.
                        String url = "http://cdn.example/" + (DataModel.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition)).getAppIcon();
                        // The icon loads off the main thread and is switched in when it arrives.
                        ImageLoader.getInstance().loadImage(url, promoIconListener);
                        String titleName = (DataModel.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition)).getAppName();
                        // The title changes at once, but the icon changes only when
                        // promoIconListener fires. For a moment the text can describe the next app
                        // while the old picture is still shown.
                        promo_button_text.setText(titleName);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                // The next tick is queued on the switcher view's own message queue, not on
                // switchImageHandler. Only the first tick goes through the handler. This is why
                // onPause removes the runnable from both queues.
                promo_button_image.postDelayed(this, 4000);

            }

        }
    };
    /**
     * Puts a promo icon into the switcher once it has loaded.
     */
    private final SimpleImageLoadingListener promoIconListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // ImageSwitcher.setImageDrawable puts the drawable on the hidden child and then flips
            // to it, which plays the in and out animations set in showPromoAd. The switcher must
            // already have children from its factory.
            promo_button_image.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
        }
    };
    /**
     * Remembers the last clicked button or drawer item. onRequestPermissionsResult replays it
     * through getClickOnView once the permission is granted. -1 matches no case, so nothing runs
     * before the first click.
     */
    private int viewId = -1;
    /**
     * Index into getAdvDetailCircleAds shared by the rotation runnable, showPromoAd and
     * InstallApp. The install dialog reads it to pick the app whose icon is currently shown.
     */
    private int switchImagePosition = 0;
    ImageView iv_app_hub, iv_rate;
    TextView txt_ads;
    private DrawerLayout drawer;
    /**
     * Asks for the camera and storage permissions and launches the pickers. The result returns to
     * onActivityResult: request code 1 carries its Uri in the returned Intent, and code 2 reads it
     * back from getOutputFileUri.
     */
    private ImagePicker imagePicker;
    private RecyclerView recyclerViewAdBottom;
    private LinearLayout layoutAdBottom;
    private ImageSwitcher promo_button_image;
    private TextView promo_button_text;
    /**
     * Set when the first rotation tick is scheduled and cleared when the screen pauses. It guards
     * against double scheduling.
     */
    private boolean isSwitchImageThreadRunning = false;
    /**
     * Update dialog, built lazily. Because showUpdateDialog returns early when this is non-null
     * and nothing resets it, one activity instance shows the dialog at most once.
     */
    private Dialog dialog;
    /////face book native
    private NativeAd nativeAd;
    /**
     * The three native-ad fields are filled by the preload callback in onCreate, and at most one
     * of them is set per callback. Every dialog checks them in the order AdMob unified, Facebook,
     * StartApp, and loads a fresh Facebook ad into its container when all are null.
     */
    private StartAppNativeAd startAppNativeAd;
    private UnifiedNativeAd unifiedNativeAd;
    private AlertDialog alertDialog;
    /**
     * Container for the home-screen native ad. showSequenceAd fills it and hides it when loading
     * throws.
     */
    private RelativeLayout mNativeView;
    /**
     * Blinking ad block. onCreate pulses it with two animations, and onResume shows or hides it
     * depending on the circle ads list.
     */
    private RelativeLayout llAdView;
    private ImageView imgAd;
    /**
     * Promo block that stays hidden until showPromoAd finds a non-empty circle ads list. It is
     * also a click target for the promo install dialog.
     */
    private LinearLayout layoutPromo;

    /**
     * Wires the toolbar, drawer, buttons and bottom bar, asks for permissions and starts the ad
     * views. The ads data is not fetched here; onStart does that on every start, and onResume
     * drives the blinking ad and the rotation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer. syncState sets the icon to
        // match whether the drawer is open at this point.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        fa = this;
        imagePicker = new ImagePicker(this);

        // The thread policy allows everything, including network access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The bottom ad bar is a horizontal RecyclerView. onStart, getHomeAdsData and
        // checkAdsInLocal each replace its adapter whenever getAdvDetail is non-empty.
        recyclerViewAdBottom = findViewById(R.id.recyclerViewAdBottom);
        layoutAdBottom = findViewById(R.id.layoutAdBottom);
        findViewById(R.id.img_camera).setOnClickListener(this);
        findViewById(R.id.img_gallery).setOnClickListener(this);
        findViewById(R.id.img_album).setOnClickListener(this);

        // Horizontal and not reversed, so the first app in getAdvDetail sits at the left edge.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAdBottom.setLayoutManager(layoutManager);

        JazzyRecyclerViewScrollListener scrollListener = new JazzyRecyclerViewScrollListener();
        scrollListener.setTransitionEffect(5);
        recyclerViewAdBottom.addOnScrollListener(scrollListener);

        // The bar starts hidden until an ads list fills its adapter.
        layoutAdBottom.setVisibility(View.GONE);

        TextView text_Privacy = findViewById(R.id.text_privacy);
        text_Privacy.setTextColor(Color.WHITE);
        text_Privacy.setOnClickListener(this);
        iv_app_hub = findViewById(R.id.iv_app_hub);
        iv_rate = findViewById(R.id.iv_rate);

        // Both llPromo and layoutPromo route to InstallApp(1) in onClick, so the whole promo area
        // opens the same install dialog.
        layoutPromo = findViewById(R.id.layoutPromo);
        layoutPromo.setVisibility(View.GONE);
        layoutPromo.setOnClickListener(this);

        RelativeLayout llPromo = findViewById(R.id.llPromo);
        llPromo.setOnClickListener(this);

        // The switcher has no factory yet. showPromoAd installs one, and until then getChildCount
        // is 0, which keeps onResume from starting the rotation.
        promo_button_text = findViewById(R.id.promo_button_text);
        promo_button_image = findViewById(R.id.promo_button_image);
        // App hub button. When online and DataModel.fullAdData is set, the static
        // AdsManager.fullqctAdCount picks which ad comes before AppsHubActivity. With no
        // fullAdData, AppsHubActivity opens at once with request code 600. When offline, only a
        // toast is shown.
        iv_app_hub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityChangeReceiver.isConnected(getApplicationContext())) {
                    if (DataModel.fullAdData != null) {
                        // Trace of the counter from 0: 0 shows an interstitial, 1, 2 and 3 open
                        // the Basic, Gradient and RoundRect screens, and the increment after each
                        // branch moves it on. At 3 the reset to 0 plus the increment leaves 1, so
                        // later clicks cycle 1, 2, 3, 1 and the 0 branch is not reached again by
                        // this code.
                        if (AdsManager.fullqctAdCount == 0) {

                            // AppsHubActivity opens on either dismissal or error of the
                            // interstitial, so the user reaches it whether or not the ad can show.
                            AdsManager.GoToNextActivity(MainActivity.this, new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    startActivity(new Intent(MainActivity.this, AppsHubActivity.class));
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    startActivity(new Intent(MainActivity.this, AppsHubActivity.class));
                                }
                            });
                        } else if (AdsManager.fullqctAdCount == 1) {
                            // The same 800 is passed both as the extra and as the request code.
                            // onActivityResult answers 800 by opening AppsHubActivity, whatever
                            // result the ad screen returns.
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdBasic.class).putExtra("resultCode", 800), 800);

                        } else if (AdsManager.fullqctAdCount == 2) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdGradient.class).putExtra("resultCode", 800), 800);

                        } else if (AdsManager.fullqctAdCount == 3) {
                            AdsManager.fullqctAdCount = 0;
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode", 800), 800);

                        }
                        AdsManager.fullqctAdCount++;

                    } else {

                        // Request code 600 gets no special handling in onActivityResult.
                        startActivityForResult(new Intent(MainActivity.this, AppsHubActivity.class), 600);
                    }


                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
            }
        });
        iv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateApp();
            }
        });

        // Asked once at startup; the click handlers check again before each camera or storage
        // action.
        isPermissionGranted();

        AnalyticsFirebase.getInstance(getApplicationContext()).trackEvent("MainActivity onCreate");

        // The two animations chain each other through their end listeners, so llAdView pulses
        // without stopping. The listeners are attached just after startAnimation, which is soon
        // enough because the end callback only fires on a later frame.
        Animation zoomOutImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomInImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        txt_ads = findViewById(R.id.txt_ads);
        imgAd.setOnClickListener(this);
        llAdView.startAnimation(zoomInImgAnimation);
        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOutImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The home native ad starts with the Facebook step of showSequenceAd, which falls back to
        // AdMob and then StartApp on failure. Offline, the container is hidden instead.
        mNativeView = findViewById(R.id.nativeView);
        mNativeView.setVisibility(View.VISIBLE);
        if (ConnectivityChangeReceiver.isConnected(this)) {

            showSequenceAd(true, false);
        } else {
            mNativeView.setVisibility(View.GONE);
        }

        // Preloads one native ad for the dialogs. The callback sorts it by type: anything that is
        // neither UnifiedNativeAd nor NativeAd is cast to StartAppNativeAd. A null argument falls
        // into that last branch and leaves startAppNativeAd null.
        AdsManager.LoadFbNativeAdForDialogPreload(this, new OnAdLoaded() {
            @Override
            public void onAdLoaded(Object ad) {
                if (ad instanceof UnifiedNativeAd) {
                    unifiedNativeAd = (UnifiedNativeAd) ad;
                } else if (ad instanceof NativeAd) {
                    nativeAd = (NativeAd) ad;
                } else {
                    startAppNativeAd = (StartAppNativeAd) ad;
                }

            }
        });


    }

    /**
     * Opens the album. When online, the interstitial comes first and the album opens when it is
     * dismissed or fails. When offline, the album opens directly. The same analytics event is
     * logged on each path.
     */
    private void confirmAlbum() {
        if (ConnectivityChangeReceiver.isConnected(MainActivity.this)) {
            AdsManager.GoToNextActivity(this, new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    startActivity(new Intent(MainActivity.this, ViewAlbumActivity.class));
                    AnalyticsFirebase.getInstance(MainActivity.this).trackEvent("MainActivity Onclick Album");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(new Intent(MainActivity.this, ViewAlbumActivity.class));
                    AnalyticsFirebase.getInstance(MainActivity.this).trackEvent("MainActivity Onclick Album");
                }
            });
        } else {
            startActivity(new Intent(MainActivity.this, ViewAlbumActivity.class));

            AnalyticsFirebase.getInstance(MainActivity.this).trackEvent("MainActivity Onclick Album");
        }

    }

    /**
     * Shows the full-screen update prompt for AdsManager.versioncode. The prompt cannot be
     * cancelled with back, so one of its two cards has to be tapped.
     */
    private void showUpdateDialog() {

        if (dialog == null) {
            // Cleared before the dialog is built so that onResume's check fails next time and the
            // prompt is not stacked again on a later resume.
            AdsManager.isUpdateDialogAvailable = false;

            dialog = new Dialog(MainActivity.this, R.style.NewDialog);
            dialog.setContentView(R.layout.update_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);

            TextView dialog_title = dialog.findViewById(R.id.dialog_title);
            TextView dialog_text = dialog.findViewById(R.id.dialog_mrg);

            CardView cardUpdate = dialog.findViewById(R.id.cardupdate);
            CardView cardCancel = dialog.findViewById(R.id.cardcancel);

            String textData = getResources().getString(R.string.getUpdateData);

            dialog_title.setText("New Version " + AdsManager.versioncode + " Available");
            dialog_text.setText(textData);

            // Update opens this app's store page via RequestUtils.selectRateUs with
            // getPackageName, then closes the prompt. Cancel only closes it.
            cardUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestUtils.selectRateUs(MainActivity.this, getPackageName());
                    dialog.dismiss();
                }
            });


            cardCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();

        }

    }


    /**
     * Refreshes the blinking ad and restarts the rotation after a pause. It then shows the update
     * prompt only when AdsManager.isUpdateDialogAvailable and AdsManager.isUpdateAvailable are
     * both true and VersionData.isShownUpdateDialog is false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Online with circle ads, each resume advances to and shows the next blinking ad.
            // Offline or with no circle ads, the block is hidden.
            if (ConnectivityChangeReceiver.isConnected(getApplicationContext())) {
                // An exception anywhere in this try is swallowed by the empty catch. That also
                // skips the rotation start below and leaves llAdView as it was.
                if (DataModel.homeAdsData == null || DataModel.homeAdsData.getAdvDetailCircleAds() == null || DataModel.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    llAdView.setVisibility(View.GONE);
                } else {
                    showBlinkingAds();

                }

            } else {
                llAdView.setVisibility(View.GONE);

            }

            // On the first resume the fetch from onStart has usually not returned yet, so the
            // switcher has no children. Here, showPromoAd starts the chain instead once the data
            // arrives.
            if (DataModel.homeAdsData != null) {
                // The running flag keeps repeated resumes from scheduling a second chain, and a
                // promo that showPromoAd has not set up yet is left to it. The pending callbacks
                // are cleared before the flag is set, so only one first tick is ever queued from
                // here.
                if (!isSwitchImageThreadRunning && promo_button_image.getChildCount() != 0) {
                    if (DataModel.homeAdsData.getAdvDetailCircleAds() != null && DataModel.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                        switchImageHandler.removeCallbacks(switchImageRunnable);
                        switchImageHandler.removeCallbacksAndMessages(null);
                        isSwitchImageThreadRunning = true;
                        switchImageHandler.postDelayed(switchImageRunnable, 4000);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Outside the try, so this runs even when the ad code above throws.
        if (AdsManager.isUpdateDialogAvailable) {
            if (AdsManager.isUpdateAvailable) {
                if (!VersionData.isShownUpdateDialog) {
                    showUpdateDialog();
                }
            }
        }
    }

    // appic bannner ads show in rotation /////////////////////////////
    private void showBlinkingAds() {
        // The counter is a static in AdsManager, so it survives a new activity instance and moves
        // one step per resume. Example: with 3 ads and the counter at 2, it becomes 3, which is >=
        // 3, so it wraps to 0. The caller guarantees the list is non-null and non-empty.
        AdsManager.blinkAdsCountnew++;
        if (AdsManager.blinkAdsCountnew >= DataModel.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsManager.blinkAdsCountnew = 0;
        }
        // The text label is shown together with the image, and both stay visible until onResume
        // hides the block.
        llAdView.setVisibility(View.VISIBLE);
        String url = "http://cdn.example/" + (DataModel.homeAdsData.getAdvDetailCircleAds().get(AdsManager.blinkAdsCountnew)).getAppIcon();
        // Glide loads the icon off the main thread, as the promo rotation does.
        Glide.with(this).load(url).into(imgAd);
        txt_ads.setVisibility(View.VISIBLE);
    }


    /**
     * Starts a new fetch on every start. Meanwhile the bottom bar is filled at once from whatever
     * DataModel.homeAdsData already holds from an earlier fetch, so it does not stay empty until
     * the response arrives.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getHomeAdsData();

        if (DataModel.homeAdsData != null) {
            if (DataModel.homeAdsData.getAdvDetail() != null && DataModel.homeAdsData.getAdvDetail().size() != 0) {
                HomeRoundAdsAdapter homeRoundAdsAdapter = new HomeRoundAdsAdapter(MainActivity.this, DataModel.homeAdsData.getAdvDetail());
                recyclerViewAdBottom.setAdapter(homeRoundAdsAdapter);
                layoutAdBottom.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Stops the promo rotation while the screen is not in front; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared first, so a tick that is already running does not repost itself. The
        // two removals then drop a tick still waiting on either queue.
        isSwitchImageThreadRunning = false;
        switchImageHandler.removeCallbacks(switchImageRunnable);
        promo_button_image.removeCallbacks(switchImageRunnable);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Fills mNativeView through a fallback chain driven by the two flags. (true, any) tries
     * Facebook, whose onError calls (false, true). That tries AdMob, whose failure calls (false,
     * false), which loads StartApp. The try only covers exceptions thrown while the load starts,
     * not failures reported later through the listeners.
     */
    private void showSequenceAd(boolean isFbLoaded, final boolean isAdmobLoaded) {

        try {
            if (isFbLoaded) {
                AdsManager.setFbNative(MainActivity.this, mNativeView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    // The Facebook failure moves to the AdMob step; StartApp is reached only after
                    // AdMob fails too.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        showSequenceAd(false, true);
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
            } else if (isAdmobLoaded) {
                AdsManager.LoadAdmobNativeAd(MainActivity.this, mNativeView, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        showSequenceAd(false, false);
                    }
                });

            } else {
                AdsManager.LoadStartAppNativeAd(MainActivity.this, mNativeView);
            }
        } catch (Exception e) {
            // Any exception while starting a load hides the container, so no half-built ad is left
            // on screen.
            mNativeView.setVisibility(View.GONE);
        }


    }


    /**
     * Posts the package name to the home-ads endpoint. Retrofit delivers the callbacks on the main
     * thread, so the views can be updated inside them. A call failure, any exception while
     * handling the body, or being offline all fall back to checkAdsInLocal.
     */
    private void getHomeAdsData() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        if (ConnectivityChangeReceiver.isConnected(MainActivity.this)) {
            Call<ResponseBody> call = apiService.homeAdsData("com.jallato.landscape.casinophotoframes.pv1");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for an unsuccessful HTTP status. In that case
                        // nothing is changed and the local file is not read.
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String res = responseBody.string();
                            Gson gson = new Gson();
                            // The parsed object replaces the shared static data at once, before
                            // the lists are checked, so other screens reading DataModel see the
                            // new data even if later steps throw.
                            DataModel.homeAdsData = gson.fromJson(res, HomeAdsData.class);

                            if (DataModel.homeAdsData != null) {

                                // fullAdData is only overwritten with a non-empty list. An empty
                                // or missing list keeps the previous value, which the app hub and
                                // back-press checks still treat as present.
                                if (DataModel.homeAdsData.getFullAdsSubList() != null && DataModel.homeAdsData.getFullAdsSubList().size() != 0) {
                                    DataModel.fullAdData = DataModel.homeAdsData.getFullAdsSubList();
                                }


                                // A new adapter is set on each response rather than updating the
                                // old one, and the bar is shown only when the list is non-empty.
                                if (DataModel.homeAdsData.getAdvDetail() != null && DataModel.homeAdsData.getAdvDetail().size() != 0) {
                                    HomeRoundAdsAdapter homeRoundAdsAdapter = new HomeRoundAdsAdapter(MainActivity.this, DataModel.homeAdsData.getAdvDetail());
                                    recyclerViewAdBottom.setAdapter(homeRoundAdsAdapter);
                                    layoutAdBottom.setVisibility(View.VISIBLE);
                                }


                                // Rebuilds the back-details list with a view-type-2 entry before
                                // every fifth real item, and marks each real item as type 1.
                                // Example: 10 items give 4 real, a filler, 4 real, a filler, 2
                                // real, which is 12 entries. Exactly 8 items give 9 entries,
                                // because the check runs before adding, so no filler trails the
                                // list.
                                if (DataModel.homeAdsData.getAdvBackDetails() != null && DataModel.homeAdsData.getAdvBackDetails().size() != 0) {

                                    ArrayList<HomeAdsData.AdsSubData> advBackDetails = new ArrayList<>();
                                    int count = 0;
                                    for (int i = 0; i < DataModel.homeAdsData.getAdvBackDetails().size(); i++) {

                                        if (count == 4) {
                                            HomeAdsData.AdsSubData data = new HomeAdsData.AdsSubData();
                                            data.setViewType(2);
                                            advBackDetails.add(data);
                                            count = 0;
                                        }

                                        HomeAdsData.AdsSubData bottomAdsItem = DataModel.homeAdsData.getAdvBackDetails().get(i);
                                        // The view type is set on the parsed objects themselves,
                                        // so the rebuilt list shares those items rather than
                                        // copies.
                                        bottomAdsItem.setViewType(1);
                                        advBackDetails.add(bottomAdsItem);

                                        count = count + 1;
                                    }

                                    DataModel.homeAdsData.setAdvBackDetails(advBackDetails);
                                }

                                // The promo is set up before the file write. An exception from
                                // saveFileToSdCard still lands in the catch below, which then
                                // reloads DataModel.homeAdsData from the file written by an
                                // earlier run.
                                showPromoAd();
                                // The raw response text is stored, not the rebuilt list, so
                                // checkAdsInLocal must redo the filler interleaving when it reads
                                // the file back.
                                FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(MainActivity.this), res);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkAdsInLocal();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    checkAdsInLocal();
                }
            });
        } else {
            checkAdsInLocal();
        }
    }


    /**
     * Offline copy of the network path: reads the cached JSON and rebuilds the same fields and
     * views, without writing anything back. A missing file, a read error or a parse error hides
     * the bottom bar. DataModel.homeAdsData keeps its previous value whenever reading or parsing
     * throws before the assignment.
     */
    private void checkAdsInLocal() {

        BufferedReader br = null;
        try {

            // Each line is appended with a newline, so the whole file reaches Gson as one string
            // whatever its line breaks.
            br = new BufferedReader(new FileReader(FileUtil.getHomeAdFile(MainActivity.this)));
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }

            Gson gson = new Gson();
            DataModel.homeAdsData = gson.fromJson(sb.toString(), HomeAdsData.class);

            if (DataModel.homeAdsData != null) {

                if (DataModel.homeAdsData.getFullAdsSubList() != null && DataModel.homeAdsData.getFullAdsSubList().size() != 0) {
                    DataModel.fullAdData = DataModel.homeAdsData.getFullAdsSubList();
                }


                if (DataModel.homeAdsData.getAdvDetail() != null && DataModel.homeAdsData.getAdvDetail().size() != 0) {
                    HomeRoundAdsAdapter homeRoundAdsAdapter = new HomeRoundAdsAdapter(MainActivity.this, DataModel.homeAdsData.getAdvDetail());
                    recyclerViewAdBottom.setAdapter(homeRoundAdsAdapter);
                    layoutAdBottom.setVisibility(View.VISIBLE);
                }

                // Same interleaving as in getHomeAdsData: a filler of view type 2 goes in before
                // every fifth real item, and real items are set to type 1.
                if (DataModel.homeAdsData.getAdvBackDetails() != null && DataModel.homeAdsData.getAdvBackDetails().size() != 0) {

                    ArrayList<HomeAdsData.AdsSubData> advBackDetails = new ArrayList<>();
                    int count = 0;
                    for (int i = 0; i < DataModel.homeAdsData.getAdvBackDetails().size(); i++) {

                        if (count == 4) {
                            HomeAdsData.AdsSubData data = new HomeAdsData.AdsSubData();
                            data.setViewType(2);
                            advBackDetails.add(data);
                            count = 0;
                        }

                        HomeAdsData.AdsSubData bottomAdsItem = DataModel.homeAdsData.getAdvBackDetails().get(i);
                        bottomAdsItem.setViewType(1);
                        advBackDetails.add(bottomAdsItem);

                        count = count + 1;
                    }

                    DataModel.homeAdsData.setAdvBackDetails(advBackDetails);
                }

                // showPromoAd sets up the switcher only once per instance, so a second load from
                // the file does not rebuild it.
                showPromoAd();
            }


        } catch (FileNotFoundException e) {
            // The setVisibility call sits in its own try because this path can run from the
            // network callback, where a failure here would otherwise escape the handler.
            e.printStackTrace();
            try {
                layoutAdBottom.setVisibility(View.GONE);
            } catch (Exception e1) {

            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                layoutAdBottom.setVisibility(View.GONE);
            } catch (Exception e1) {

            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                layoutAdBottom.setVisibility(View.GONE);
            } catch (Exception e1) {

            }
        } finally {
            // Closed in finally so the reader is released on success and on every catch path; br
            // stays null when the file could not be opened.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //promo ad show
    private void showPromoAd() {
        try {
            // This guard lets the switcher setup run once. It matters because setFactory adds two
            // child views, and a ViewSwitcher throws IllegalStateException once it holds more
            // than two.
            if (promo_button_image.getChildCount() == 0) {

                // With no circle ads the promo stays hidden and the switcher gets no factory, so
                // onResume will not start the rotation either. Otherwise the first tick is queued
                // 4 seconds out and then the switcher is built.
                if (DataModel.homeAdsData == null || DataModel.homeAdsData.getAdvDetailCircleAds() == null || DataModel.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    layoutPromo.setVisibility(View.GONE);
                } else {
                    layoutPromo.setVisibility(View.VISIBLE);
                    // Both removals clear any pending tick before the flag is set, so at most one
                    // chain starts from here.
                    switchImageHandler.removeCallbacks(switchImageRunnable);
                    switchImageHandler.removeCallbacksAndMessages(null);
                    isSwitchImageThreadRunning = true;
                    switchImageHandler.postDelayed(switchImageRunnable, 4000);

                    // The factory supplies the two children the switcher flips between. Each is a
                    // circular image that fills the switcher and does not take clicks, so taps
                    // reach the surrounding promo layouts.
                    promo_button_image.setFactory(new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            // A ContextThemeWrapper with a null theme wraps this activity, and the
                            // view is built with the three-argument constructor, passing no
                            // attributes and style 0.
                            CircleImageView imageView = new CircleImageView(new ContextThemeWrapper(MainActivity.this, null), null, 0);
                            imageView.setClickable(false);
                            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            return imageView;
                        }
                    });

                    String url = "http://cdn.example/" + (DataModel.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition)).getAppIcon();
                    try {
                        ImageLoader.getInstance().loadImage(url, promoIconListener);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                    // The scale-down animation is set as the out animation and the scale-up one as
                    // the in animation. The variable names are crossed, but the order of the
                    // setter calls decides which applies.
                    Animation in_anim = AnimationUtils.loadAnimation(this, R.anim.promo_scale_down);
                    Animation out_anim = AnimationUtils.loadAnimation(this, R.anim.promo_scale_up);
                    promo_button_image.setOutAnimation(in_anim);
                    promo_button_image.setInAnimation(out_anim);


                    // The first icon and title use switchImagePosition as it stands, which is 0
                    // unless an earlier chain on this instance has already advanced it.
                    String titleName = (DataModel.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition)).getAppName();
                    promo_button_text.setText(titleName);
                }
            }
        } catch (Exception e) {
            // An exception anywhere in the setup hides the promo. If it came after setFactory, the
            // switcher already has children and the getChildCount guard stops a later retry.
            layoutPromo.setVisibility(View.GONE);
        }
    }

    /*
     * share the app
     * */
    private void shareApp() {
        ShareApp();
    }

    /**
     * The switch handles the ad, promo, camera and privacy targets first. Every click that does
     * not return early then passes the storage check and reaches getClickOnView, which ignores ids
     * it has no case for, such as imgAd, the promo layouts and text_privacy.
     */
    @Override
    public void onClick(View v) {
        viewId = v.getId();
        switch (viewId) {
            case R.id.imgAd:
                InstallApp(0);
                break;
            // The empty case falls through, so llPromo and layoutPromo both open the promo install
            // dialog.
            case R.id.llPromo:

            case R.id.layoutPromo:
                InstallApp(1);
                break;
            // Without the camera permission, the request is made and the click ends here. viewId
            // is already stored, so the permission result can replay it.
            case R.id.img_camera:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    imagePicker.requestCameraPermission();
                    return;
                }
                break;
            case R.id.text_privacy:
                RequestUtils.selectPrivacyPolicy(this);
                break;
        }
        // The storage request is made only when both the read and the write permissions are
        // missing. If either one is granted, the click goes straight on to getClickOnView.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            imagePicker.requestStoragePermission();
            return;
        }
        getClickOnView(viewId);
    }

    /**
     * On API 23 and above, asks for camera, write and read storage together with request code 111,
     * but only when none of the three is granted. Code 111 reaches the super call in
     * onRequestPermissionsResult.
     */
    private void isPermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                return;
            }
        }
    }


    /**
     * Maps each home button and its drawer twin to the same action: album goes through
     * confirmAlbum and its interstitial, while camera and gallery launch the picker and log an
     * analytics event. Other ids, including -1, do nothing.
     */
    private void getClickOnView(int viewId) {
        switch (viewId) {
            case R.id.img_album:
                confirmAlbum();
                break;
            case R.id.nav_album:

                confirmAlbum();
                break;
            case R.id.img_camera:
                imagePicker.fromCamera();
                AnalyticsFirebase.getInstance(getApplicationContext()).trackEvent("MainActivity Onclick Camera");
                break;
            case R.id.nav_camera:
                imagePicker.fromCamera();
                AnalyticsFirebase.getInstance(getApplicationContext()).trackEvent("MainActivity Onclick Camera");

                break;
            case R.id.img_gallery:

                imagePicker.fromGallery();
                AnalyticsFirebase.getInstance(MainActivity.this).trackEvent("MainActivity Onclick Gallery");
                break;
            case R.id.nav_gallery:
                imagePicker.fromGallery();
                AnalyticsFirebase.getInstance(MainActivity.this).trackEvent("MainActivity Onclick Gallery");
                break;
            default:
                break;
        }

    }


    /**
     * Closes an open drawer first. Otherwise, online with fullAdData present, shows the exit
     * dialog. In every other case, finishAffinity on API 16 and above closes the task's
     * activities, and System.exit(0) then ends the whole process.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            if (ConnectivityChangeReceiver.isConnected(getApplicationContext())) {
                if (DataModel.fullAdData != null) {

                    ExitDialog();

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    }
                    System.exit(0);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                System.exit(0);
            }
        }
    }

    /**
     * Codes 1 and 2 return a picked photo and only act on RESULT_OK; both pass the Uri to
     * startActivityForPip. Code 800 comes back from the full-screen ad screens and opens
     * AppsHubActivity whatever their result. Code 100 opens the album and is a separate if, so it
     * is checked after the chain above.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null Intent does nothing, so the user simply stays on the home
        // screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                startActivityForPip(data.getData());
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // This path takes the Uri from imagePicker rather than from the returned Intent, so
            // the picker must still hold the Uri it launched with.
            startActivityForPip(imagePicker.getOutputFileUri());
        }

        else if (requestCode == 800) {
            startActivityForResult(new Intent(MainActivity.this, AppsHubActivity.class), 600);
        }
        if (requestCode == 100) {
            startActivity(new Intent(MainActivity.this, ViewAlbumActivity.class));
            AnalyticsFirebase.getInstance(this).trackEvent("MainActivity Onclick Album");
        }
    }

    /**
     * Compresses the picked image to fit within 612 by 612 pixels, stores it in resource, and
     * opens PipPhotoActivity after the interstitial, on either dismissal or error.
     */
    private void startActivityForPip(Uri data) {

        // With a null Uri the compression is skipped, so the check below sees whatever resource
        // already holds.
        if (data != null) {
            try {
                // resource is static; when compression throws it is cleared, so the editor does
                // not open with the bitmap from an earlier pick.
                resource = new Compressor(this)
                        .setMaxWidth(612)
                        .setMaxHeight(612)
                        .compressToBitmap(FileUtil.from(this, data));
            } catch (Exception e) {
                e.printStackTrace();
                resource = null;
            }
        }

        // Nothing opens when resource is null. After a failed compression the user stays here with
        // no message.
        if (resource != null) {
            AdsManager.GoToNextActivity(this, new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    startActivity(new Intent(MainActivity.this, PipPhotoActivity.class));
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(new Intent(MainActivity.this, PipPhotoActivity.class));

                }
            });
        }
    }

    /**
     * Code 0 expects exactly one result and code 1 exactly two, all granted; then the stored
     * viewId is replayed so the original tap completes. Any other result shows an explanation
     * dialog whose buttons both only dismiss it. Other codes, such as 111 from startup, go to the
     * super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // The length check also covers the empty result array delivered when the request is
            // interrupted, which therefore lands in the dialog branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getClickOnView(viewId);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setTitle("Could not load photo");
                builder.setCancelable(true);
                builder.setMessage(getResources().getString(R.string.app_name) + " doesn't work without access of camera to your photos. Please turn it on in settings > App permission.");
                builder.setPositiveButton("OK", new PositiveDismissListener(this));
                builder.setNegativeButton("Give Permission", new NegativeDismissListener(this));
                builder.show();
            }
        } else if (requestCode == 1) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getClickOnView(viewId);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setTitle("Could not load photo");
                builder.setCancelable(true);
                builder.setMessage(getResources().getString(R.string.app_name) + " doesn't work without access of storage to your photos. Please turn it on in settings > App permission.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Despite its label, the Give Permission button only closes the dialog and opens
                // no settings screen.
                builder.setNegativeButton("Give Permission", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Closes the drawer, handles the items that need no storage access, and then applies the same
     * storage gate and getClickOnView dispatch as onClick. It always returns true, which tells the
     * view to show the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        viewId = item.getItemId();

        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // Share, exit and rate show their dialogs here and then still fall through to the storage
        // check and getClickOnView, which has no case for them.
        switch (viewId) {
            case R.id.nav_camera:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    imagePicker.requestCameraPermission();
                    return true;
                }
                break;
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_exit:

                ExitDialog();
                break;
            case R.id.nav_rate:
                RateApp();

                break;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            imagePicker.requestStoragePermission();
            return true;
        }
        getClickOnView(viewId);
        return true;
    }

    /**
     * Both dialog listeners only dismiss the dialog. The activity reference they keep is not read
     * in onClick.
     */
    class PositiveDismissListener implements DialogInterface.OnClickListener {
        MainActivity activity;

        PositiveDismissListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class NegativeDismissListener implements DialogInterface.OnClickListener {
        MainActivity activity;

        NegativeDismissListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a full-screen exit dialog that cannot be cancelled with back, with a native ad in
     * NativeContainar. Exit opens ThankyouActivity and does not finish this activity itself. NO
     * only closes the dialog.
     */
    private void ExitDialog() {

        final Dialog exitDialog = new Dialog(MainActivity.this, R.style.NewDialog);
        exitDialog.setContentView(R.layout.exitdiliog);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exitDialog.setCancelable(false);
        CardView cardClose, cardOpen;
        TextView dialog_title, dialog_text, dialog_close, dialog_open;
        cardClose = exitDialog.findViewById(R.id.cardclose);
        cardOpen = exitDialog.findViewById(R.id.cardopen);
        dialog_title = exitDialog.findViewById(R.id.dialog_title);
        dialog_text = exitDialog.findViewById(R.id.dialog_wait_message2);
        dialog_close = exitDialog.findViewById(R.id.no);
        dialog_open = exitDialog.findViewById(R.id.yes);


        dialog_close.setText("NO");
        dialog_open.setText("Exit");

        dialog_title.setText("Exit Application");
        dialog_title.setTextColor(getResources().getColor(R.color.black));
        dialog_text.setText("Are you Sure to Exit ?");
        dialog_text.setTextColor(getResources().getColor(R.color.black));
        final FrameLayout frameLayout = exitDialog.findViewById(R.id.NativeContainar);
        // The ad source order is the same in every dialog. When nativeAd is set but not yet
        // loaded, nothing is added and no fresh load starts, because the final else is not
        // reached.
        if (unifiedNativeAd != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(this)
                    .inflate(R.layout.admob_native_ad_unified, null);
            AdsManager.populateUnifiedNativeAdView(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        } else if (nativeAd != null) {
            // NativeAdView.render may throw for an ad it cannot draw. The catch then leaves the
            // container as the layout defines it.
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
            // Only the first StartApp ad is used, and with an empty list nothing is shown. Unlike
            // the other branches, this one adds the ad layout without clearing the container
            // first.
            ArrayList<NativeAdDetails> landscapeLargeAdsList = startAppNativeAd.getNativeAds();
            NativeAdDetails nativeAdDetails = landscapeLargeAdsList.size() > 0 ? landscapeLargeAdsList.get(0) : null;
            if (nativeAdDetails != null) {
                // Inflated with the container as parent for its layout params, but with
                // attachToRoot false, so the addView on the next line is what attaches it.
                LinearLayout startAppAdLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(startAppAdLayout);

                if (landscapeLargeAdsList != null) {
                    ImageView imgFreeApp = startAppAdLayout.findViewById(R.id.imgFreeApp);
                    TextView txtFreeApp = startAppAdLayout.findViewById(R.id.txtFreeApp);
                    TextView txtDesc = startAppAdLayout.findViewById(R.id.txtDesc);
                    Button native_ad_call_to_action = startAppAdLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout startappNative = startAppAdLayout.findViewById(R.id.StartAppNativeAdd);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtFreeApp.setText(nativeAdDetails.getTitle());
                    txtDesc.setText(nativeAdDetails.getDescription());

                    // Both the button and the whole ad block open the advertised package's Play
                    // Store page. FLAG_ACTIVITY_NEW_TASK is added to the intent, and an exception
                    // such as no app to handle the view intent is caught.
                    native_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    startappNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            AdsManager.LoadFbNativeAdForDialog(this, frameLayout);
        }

        cardOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitDialog.dismiss();

                Intent intent = new Intent(MainActivity.this, ThankyouActivity.class);

                startActivity(intent);
            }
        });
        cardClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();

    }

    /**
     * Share dialog using the same full-screen layout and native-ad selection as the exit dialog.
     * Share sends a plain-text message with the app name and this package's store address through
     * the system chooser, and Cancel only closes the dialog.
     */
    private void ShareApp() {

        final Dialog shareDia = new Dialog(MainActivity.this, R.style.NewDialog);
        shareDia.setContentView(R.layout.user_share_dialog);
        shareDia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDia.setCancelable(false);
        CardView cardClose, cardOpen;
        TextView dialog_title, dialog_close, dialog_open;
        cardClose = shareDia.findViewById(R.id.cardclose);
        cardOpen = shareDia.findViewById(R.id.cardopen);
        dialog_title = shareDia.findViewById(R.id.dialog_title);
        dialog_close = shareDia.findViewById(R.id.no);
        dialog_open = shareDia.findViewById(R.id.yes);
        final ImageView imageIcon = shareDia.findViewById(R.id.image_icon);
        imageIcon.setImageResource(R.mipmap.round_logo);


        dialog_close.setText("Cancel");
        dialog_open.setText("Share");

        dialog_title.setText("If you like our App, please share this app");

        final FrameLayout frameLayout = shareDia.findViewById(R.id.NativeContainar);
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
            ArrayList<NativeAdDetails> landscapeLargeAdsList = startAppNativeAd.getNativeAds();
            NativeAdDetails nativeAdDetails = landscapeLargeAdsList.size() > 0 ? landscapeLargeAdsList.get(0) : null;
            if (nativeAdDetails != null) {
                LinearLayout startAppAdLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(startAppAdLayout);

                if (landscapeLargeAdsList != null) {
                    ImageView imgFreeApp = startAppAdLayout.findViewById(R.id.imgFreeApp);
                    TextView txtFreeApp = startAppAdLayout.findViewById(R.id.txtFreeApp);
                    TextView txtDesc = startAppAdLayout.findViewById(R.id.txtDesc);
                    Button native_ad_call_to_action = startAppAdLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout startappNative = startAppAdLayout.findViewById(R.id.StartAppNativeAdd);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtFreeApp.setText(nativeAdDetails.getTitle());
                    txtDesc.setText(nativeAdDetails.getDescription());

                    native_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    startappNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            AdsManager.LoadFbNativeAdForDialog(this, frameLayout);
        }

        cardOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDia.dismiss();
                // The package comes from getPackageName at run time, so the shared address follows
                // whichever package is installed.
                String shareBody = "Hey! Download - " + getString(R.string.app_name) + " - app at \nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent();
                sharingIntent.setType("text/plain");
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share App To"));
            }
        });
        cardClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDia.dismiss();
            }
        });
        shareDia.show();
    }

    /**
     * Same dialog layout and ad selection. Yes opens the more-apps target through
     * RequestUtils.selectMoreApps after closing the dialog.
     */
    private void MoreApp() {

        final Dialog shareDia = new Dialog(MainActivity.this, R.style.NewDialog);
        shareDia.setContentView(R.layout.user_share_dialog);
        shareDia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDia.setCancelable(false);
        CardView cardClose, cardOpen;
        TextView dialog_title, dialog_close, dialog_open;
        cardClose = shareDia.findViewById(R.id.cardclose);
        cardOpen = shareDia.findViewById(R.id.cardopen);
        dialog_title = shareDia.findViewById(R.id.dialog_title);
        dialog_close = shareDia.findViewById(R.id.no);
        dialog_open = shareDia.findViewById(R.id.yes);
        final ImageView image_icon = shareDia.findViewById(R.id.image_icon);
        image_icon.setImageResource(R.mipmap.round_logo);


        dialog_close.setText("Cancel");
        dialog_open.setText("Yes");

        dialog_title.setText("If you like our App, Would you like to see more app?");
        final FrameLayout frameLayout = shareDia.findViewById(R.id.NativeContainar);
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
            ArrayList<NativeAdDetails> landscapeLargeAdsList = startAppNativeAd.getNativeAds();
            NativeAdDetails nativeAdDetails = landscapeLargeAdsList.size() > 0 ? landscapeLargeAdsList.get(0) : null;
            if (nativeAdDetails != null) {
                LinearLayout startAppAdLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(startAppAdLayout);

                if (landscapeLargeAdsList != null) {
                    ImageView imgFreeApp = startAppAdLayout.findViewById(R.id.imgFreeApp);
                    TextView txtFreeApp = startAppAdLayout.findViewById(R.id.txtFreeApp);
                    TextView txtDesc = startAppAdLayout.findViewById(R.id.txtDesc);
                    Button native_ad_call_to_action = startAppAdLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout startappNative = startAppAdLayout.findViewById(R.id.StartAppNativeAdd);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtFreeApp.setText(nativeAdDetails.getTitle());
                    txtDesc.setText(nativeAdDetails.getDescription());

                    native_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    startappNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            AdsManager.LoadFbNativeAdForDialog(this, frameLayout);
        }

        cardOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDia.dismiss();
                RequestUtils.selectMoreApps(MainActivity.this);
            }
        });
        cardClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDia.dismiss();
            }
        });
        shareDia.show();
    }

    /**
     * Rate dialog with the same layout and ad selection. Rate passes a fixed package string to
     * RequestUtils.selectRateUs, while showUpdateDialog passes getPackageName.
     */
    private void RateApp() {

        final Dialog shareDia = new Dialog(MainActivity.this, R.style.NewDialog);
        shareDia.setContentView(R.layout.user_share_dialog);
        shareDia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDia.setCancelable(false);
        CardView cardClose, cardOpen;
        TextView dialog_title, dialog_close, dialog_open;
        cardClose = shareDia.findViewById(R.id.cardclose);
        cardOpen = shareDia.findViewById(R.id.cardopen);
        dialog_title = shareDia.findViewById(R.id.dialog_title);
        dialog_close = shareDia.findViewById(R.id.no);
        dialog_open = shareDia.findViewById(R.id.yes);
        final ImageView image_icon = shareDia.findViewById(R.id.image_icon);
        image_icon.setImageResource(R.mipmap.round_logo);


        dialog_close.setText("Cancel");
        dialog_open.setText("Rate");

        dialog_title.setText("If you like our App, Would you like to rate this app ?");
        final FrameLayout frameLayout = shareDia.findViewById(R.id.NativeContainar);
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
            ArrayList<NativeAdDetails> landscapeLargeAdsList = startAppNativeAd.getNativeAds();
            NativeAdDetails nativeAdDetails = landscapeLargeAdsList.size() > 0 ? landscapeLargeAdsList.get(0) : null;
            if (nativeAdDetails != null) {
                LinearLayout startAppAdLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(startAppAdLayout);

                if (landscapeLargeAdsList != null) {
                    ImageView imgFreeApp = startAppAdLayout.findViewById(R.id.imgFreeApp);
                    TextView txtFreeApp = startAppAdLayout.findViewById(R.id.txtFreeApp);
                    TextView txtDesc = startAppAdLayout.findViewById(R.id.txtDesc);
                    Button native_ad_call_to_action = startAppAdLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout startappNative = startAppAdLayout.findViewById(R.id.StartAppNativeAdd);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtFreeApp.setText(nativeAdDetails.getTitle());
                    txtDesc.setText(nativeAdDetails.getDescription());

                    native_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    startappNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            AdsManager.LoadFbNativeAdForDialog(this, frameLayout);
        }

        cardOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDia.dismiss();
                RequestUtils.selectRateUs(MainActivity.this, "com.jallato.landscape.casinophotoframes.pv1");
            }
        });
        cardClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDia.dismiss();
            }
        });
        shareDia.show();
    }

    /**
     * indexNo 0 is the blinking ad and uses blinkAdsCountnew. Any other value is the promo and
     * uses switchImagePosition as it stands when the dialog opens. The icon lookup has no null or
     * range check. imgAd and layoutPromo are made visible only when the circle-ads list is
     * non-empty.
     */
    private void InstallApp(final int indexNo) {

        final Dialog shareDia = new Dialog(MainActivity.this, R.style.NewDialog);
        shareDia.setContentView(R.layout.user_share_dialog);
        shareDia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDia.setCancelable(false);
        CardView cardClose, cardOpen;
        TextView dialog_title, dialog_close, dialog_open;
        cardClose = shareDia.findViewById(R.id.cardclose);
        cardOpen = shareDia.findViewById(R.id.cardopen);
        dialog_title = shareDia.findViewById(R.id.dialog_title);
        dialog_close = shareDia.findViewById(R.id.no);
        dialog_open = shareDia.findViewById(R.id.yes);
        final ImageView image_icon = shareDia.findViewById(R.id.image_icon);
        // The promo shown now; the rotation may move on while the dialog is open.
        final int promoPosition = switchImagePosition;
        // The dialog icon for the promo is read here from switchImagePosition, the same value
        // captured in promoPosition above, so the icon and the Install target refer to the same
        // entry.
        if (indexNo == 0) {
            Glide.with(this).load("http://cdn.example/" + (DataModel.homeAdsData.getAdvDetailCircleAds().get(AdsManager.blinkAdsCountnew)).getAppIcon()).into(image_icon);

        } else {
            Glide.with(this).load("http://cdn.example/" + (DataModel.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition)).getAppIcon()).into(image_icon);
        }
        dialog_close.setText("Cancel");
        dialog_open.setText("Install");

        dialog_title.setText("Would you like to install our app?");

        final FrameLayout frameLayout = shareDia.findViewById(R.id.NativeContainar);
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
            ArrayList<NativeAdDetails> landscapeLargeAdsList = startAppNativeAd.getNativeAds();
            NativeAdDetails nativeAdDetails = landscapeLargeAdsList.size() > 0 ? landscapeLargeAdsList.get(0) : null;
            if (nativeAdDetails != null) {
                LinearLayout startAppAdLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(startAppAdLayout);

                if (landscapeLargeAdsList != null) {
                    ImageView imgFreeApp = startAppAdLayout.findViewById(R.id.imgFreeApp);
                    TextView txtFreeApp = startAppAdLayout.findViewById(R.id.txtFreeApp);
                    TextView txtDesc = startAppAdLayout.findViewById(R.id.txtDesc);
                    Button native_ad_call_to_action = startAppAdLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout startappNative = startAppAdLayout.findViewById(R.id.StartAppNativeAdd);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtFreeApp.setText(nativeAdDetails.getTitle());
                    txtDesc.setText(nativeAdDetails.getDescription());

                    native_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    startappNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            AdsManager.LoadFbNativeAdForDialog(this, frameLayout);
        }

        cardOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDia.dismiss();
                // The blinking-ad branch opens the current entry's link and only then advances the
                // shared counter, wrapping when it equals the size. Example: with 3 ads and the
                // counter at 2, the link of entry 2 opens and the counter becomes 0.
                if (indexNo == 0) {
                    try {
                        RequestUtils.selectRateUs(MainActivity.this, (DataModel.homeAdsData.getAdvDetailCircleAds().get(AdsManager.blinkAdsCountnew)).getAppLink());
                        AdsManager.blinkAdsCountnew++;
                        if (AdsManager.blinkAdsCountnew == DataModel.homeAdsData.getAdvDetailCircleAds().size()) {
                            AdsManager.blinkAdsCountnew = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The promo branch needs a connection and a non-empty list. It advances the
                    // blinking-ad counter too, using >= for the wrap, and opens the link at
                    // promoPosition rather than at the live rotation index.
                    if (ConnectivityChangeReceiver.isConnected(MainActivity.this)) {
                        if (DataModel.homeAdsData != null && DataModel.homeAdsData.getAdvDetailCircleAds() != null && DataModel.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                            AdsManager.blinkAdsCountnew++;
                            if (AdsManager.blinkAdsCountnew >= DataModel.homeAdsData.getAdvDetailCircleAds().size()) {
                                AdsManager.blinkAdsCountnew = 0;
                            }
                            RequestUtils.selectRateUs(MainActivity.this, (DataModel.homeAdsData.getAdvDetailCircleAds().get(promoPosition)).getAppLink());
                        }

                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cardClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDia.dismiss();
            }
        });
        shareDia.show();
    }

    /**
     * Install dialog for one bottom-bar entry. The icon and the Install link both come from
     * homeAdsSubDataList at position, so the caller must pass an index inside that list.
     */
    private void InstallBottomBarApp(final int position, final ArrayList<HomeAdsData.AdsSubData> homeAdsSubDataList) {

        final Dialog shareDia = new Dialog(MainActivity.this, R.style.NewDialog);
        shareDia.setContentView(R.layout.user_share_dialog);
        shareDia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDia.setCancelable(false);
        CardView cardClose, cardOpen;
        TextView dialog_title, dialog_close, dialog_open;
        cardClose = shareDia.findViewById(R.id.cardclose);
        cardOpen = shareDia.findViewById(R.id.cardopen);
        dialog_title = shareDia.findViewById(R.id.dialog_title);
        dialog_close = shareDia.findViewById(R.id.no);
        dialog_open = shareDia.findViewById(R.id.yes);
        final ImageView image_icon = shareDia.findViewById(R.id.image_icon);
        // The icon loads asynchronously with Glide into the dialog's image view, so the dialog can
        // appear before the picture does.
        Glide.with(this).load("http://cdn.example/" + (homeAdsSubDataList.get(position)).getAppIcon()).into(image_icon);
        dialog_close.setText("Cancel");
        dialog_open.setText("Install");

        dialog_title.setText("Would you like to install our app?");

        final FrameLayout frameLayout = shareDia.findViewById(R.id.NativeContainar);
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
            ArrayList<NativeAdDetails> landscapeLargeAdsList = startAppNativeAd.getNativeAds();
            NativeAdDetails nativeAdDetails = landscapeLargeAdsList.size() > 0 ? landscapeLargeAdsList.get(0) : null;
            if (nativeAdDetails != null) {
                LinearLayout startAppAdLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.startapp_large_native_ads, frameLayout, false);
                frameLayout.addView(startAppAdLayout);

                if (landscapeLargeAdsList != null) {
                    ImageView imgFreeApp = startAppAdLayout.findViewById(R.id.imgFreeApp);
                    TextView txtFreeApp = startAppAdLayout.findViewById(R.id.txtFreeApp);
                    TextView txtDesc = startAppAdLayout.findViewById(R.id.txtDesc);
                    Button native_ad_call_to_action = startAppAdLayout.findViewById(R.id.native_ad_call_to_action);
                    LinearLayout startappNative = startAppAdLayout.findViewById(R.id.StartAppNativeAdd);
                    imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                    txtFreeApp.setText(nativeAdDetails.getTitle());
                    txtDesc.setText(nativeAdDetails.getDescription());

                    native_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    startappNative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + nativeAdDetails.getPackacgeName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            AdsManager.LoadFbNativeAdForDialog(this, frameLayout);
        }

        cardOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDia.dismiss();
                // The entry's app link goes through RequestUtils.selectRateUs, the same helper the
                // rate and update dialogs use to open a store page.
                RequestUtils.selectRateUs(MainActivity.this, (homeAdsSubDataList.get(position)).getAppLink());
            }
        });
        cardClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDia.dismiss();
            }
        });
        shareDia.show();
    }

    /**
     * Inner class so that it can reach getResources and InstallBottomBarApp on the activity. Callers
     * create it only with a non-empty list.
     */
    public final class HomeRoundAdsAdapter extends RecyclerView.Adapter<HomeRoundAdsAdapter.ViewHolder> {

        private final Context context;
        private final ArrayList<HomeAdsData.AdsSubData> homeAdsSubDataList;

        /**
         * Keeps the caller's list reference and adds no copy, so getItemCount reflects the list it
         * was given.
         */
        HomeRoundAdsAdapter(Context context, ArrayList<HomeAdsData.AdsSubData> homeAdsSubDataList) {
            this.context = context;
            this.homeAdsSubDataList = homeAdsSubDataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every row uses the same item layout; the viewType argument is not read here.
            View mView = LayoutInflater.from(context).inflate(R.layout.home_bottom_ads_adapter_item, parent, false);
            return new ViewHolder(mView);
        }

        /**
         * Loads the row icon with Universal Image Loader using the shared options, and binds the
         * click to InstallBottomBarApp with this row's position. An OutOfMemoryError or an
         * exception while starting the load is swallowed, leaving whatever placeholder the options
         * applied.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            String url = "http://cdn.example/" + (homeAdsSubDataList.get(position)).getAppIcon();

            try {
                ImageLoader.getInstance().displayImage(url, holder.img,
                        options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // The loader has already set the bitmap on the view it was given.
                                // The listener sets it again as a BitmapDrawable on holder.img,
                                // and only when the bitmap is non-null.
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if (loadedImage != null) {
                                    holder.img.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
                                }
                            }
                        });
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {

            }

            // The position is captured at bind time. The adapter is replaced rather than edited
            // when new data arrives, so the index stays valid for this list.
            holder.layoutAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstallBottomBarApp(position, homeAdsSubDataList);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry of the list passed in; callers only build the adapter when that
            // list is non-empty.
            return homeAdsSubDataList.size();
        }

        /**
         * Caches the icon and the clickable row container so that binding does not repeat
         * findViewById on every scroll.
         */
        final class ViewHolder extends RecyclerView.ViewHolder {
            private final CircleImageView img;
            private final RelativeLayout layoutAd;

            ViewHolder(View itemView) {
                super(itemView);

                img = itemView.findViewById(R.id.imageAppIcon);
                layoutAd = itemView.findViewById(R.id.layoutAd);
            }
        }
    }

}
