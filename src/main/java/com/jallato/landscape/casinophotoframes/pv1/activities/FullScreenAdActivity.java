/*
 * Shows one full-screen app promotion taken from the shared DataModel.fullAdData list.
 * AdsManager.qctRandomCount picks the entry and then moves on to the next one. The icon and banner
 * are fetched with Universal Image Loader and set as view backgrounds, and the name, rating,
 * installs and description fill the text views. Tapping any ad content sends the entry's package
 * to RequestUtils.selectRateUs and finishes. The close button finishes without doing that. Both
 * paths return the resultCode the caller passed in the launch intent.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.HomeAdsData;
import com.jallato.landscape.casinophotoframes.pv1.utils.RequestUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FullScreenAdActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Copied from the launch extra "resultCode" (0 when absent) and handed back unchanged by
     * setResult on every exit path in onClick.
     */
    private int resultCode;
    private HomeAdsData.FullAdsSubData fullSubAdData;
    private ImageView imgAppBanner, imgAppIcon;
    /**
     * Holds this activity so the click handler can pass it to RequestUtils.selectRateUs.
     */
    private Activity localActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        localActivity = this;
        // Shared by the icon and banner requests below. Both are cached in memory and on disk,
        // respect EXIF orientation, and decode to ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_full).showImageForEmptyUri(R.drawable.no_image_full).showImageOnFail(R.drawable.no_image_full).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.resultCode = bundle.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the entry at the counter, then advances it and wraps it at the end of the list.
        // With three entries, successive launches use 0, 1, 2, 0. The list must be non-empty and
        // the counter in range, or get throws. The same counter is advanced by FullScreenAdBasic
        // and FullScreenAdGradient, so all three screens walk one rotation together.
        fullSubAdData = DataModel.fullAdData.get(AdsManager.qctRandomCount);
        AdsManager.qctRandomCount++;
        if (AdsManager.qctRandomCount > DataModel.fullAdData.size() - 1) {
            AdsManager.qctRandomCount = 0;
        }

        findViewById(R.id.rootView).setOnClickListener(this);
        imgAppIcon = findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);
        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);
        imgAppBanner = findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);
        TextView txtRating = findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);
        TextView txtInstalls = findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);
        TextView txtDescription1 = findViewById(R.id.txtDescription1);
        txtDescription1.setOnClickListener(this);
        TextView txtDescription2 = findViewById(R.id.txtDescription2);
        txtDescription2.setOnClickListener(this);


        LinearLayout btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);


        // The string getters used below are checked with isEmpty, so they must not return null. A
        // null entry leaves all views as laid out.
        if (fullSubAdData != null) {
            if (!fullSubAdData.getAppIcon().isEmpty()) {
                // The entry holds only a relative image name, which is appended to this fixed host
                // prefix.
                String iconUrl = "http://images.example/" + fullSubAdData.getAppIcon();
                try {
                    // loadImage is not bound to a view, so the bitmap arrives only through
                    // onLoadingComplete. A failed load leaves the icon view unchanged.
                    ImageLoader.getInstance().loadImage(iconUrl, options, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            try {
                                // setBackground exists only from Jelly Bean (API 16), so older
                                // devices use the older setBackgroundDrawable. In both branches
                                // the bitmap becomes the background, not the image source.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    imgAppIcon.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                                } else {
                                    imgAppIcon.setBackground(new BitmapDrawable(getResources(), loadedImage));
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }
                    });
                } catch (OutOfMemoryError e) {

                } catch (Exception e) {

                }


            }
            if (!fullSubAdData.getAppName().isEmpty()) {
                txtAppName.setText(fullSubAdData.getAppName());
            }
            if (!fullSubAdData.getAppBanner().isEmpty()) {
                // Same host prefix and loading path as the icon, applied to the banner view's
                // background.
                String bannerUrl = "http://images.example/" + fullSubAdData.getAppBanner();
                try {
                    ImageLoader.getInstance().loadImage(bannerUrl, options, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            try {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    imgAppBanner.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                                } else {
                                    imgAppBanner.setBackground(new BitmapDrawable(getResources(), loadedImage));
                                }

                            } catch (Exception e) {


                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


                        }
                    });
                } catch (OutOfMemoryError e) {

                } catch (Exception e) {

                }


            }
            // Rating and installs are set without an empty check, unlike the other fields.
            txtRating.setText(fullSubAdData.getAppRating());
            txtInstalls.setText(fullSubAdData.getAppDownload());


            if (!fullSubAdData.getAppDescription().isEmpty()) {
                // Splits on periods and drops trailing empty pieces. For "Fast. Free. Fun" the
                // pieces are "Fast", " Free" and " Fun". Only the first two are used, because
                // every index past 0 reads descriptions[1]. A single piece hides txtDescription1
                // and shows in txtDescription2.
                String[] descriptions = fullSubAdData.getAppDescription().split("\\.");
                if (descriptions.length == 1) {
                    txtDescription1.setVisibility(View.GONE);
                    txtDescription2.setText(descriptions[0]);
                } else {
                    for (int i = 0; i < descriptions.length; i++) {
                        if (i == 0) {
                            // A description that starts with a period, like ".B", splits into ""
                            // and "B", so txtDescription1 is hidden and txtDescription2 shows "B".
                            if (!descriptions[0].isEmpty()) {
                                txtDescription1.setText(descriptions[0]);
                            } else {
                                txtDescription1.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty second piece hides txtDescription2. For example, "A..B"
                            // splits into "A", "" and "B", so only "A" is shown.
                            if (!descriptions[1].isEmpty()) {
                                txtDescription2.setText(descriptions[1]);
                            } else {
                                txtDescription2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Every content view shares one branch, so a tap anywhere on the ad acts the same way.
        // Only btnClose exits without opening the package.
        switch (v.getId()) {
            case R.id.btnClose:
                this.setResult(resultCode);
                this.finish();
                break;
            case R.id.rootView:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.txtDescription1:
            case R.id.txtDescription2:
                // When the entry or its package is null, a content tap does nothing and the ad
                // stays on screen. Otherwise the package is opened first, then the result is set
                // and the activity finishes.
                if (fullSubAdData != null) {
                    if (fullSubAdData.getAppPackage() != null) {
                        RequestUtils.selectRateUs(localActivity, fullSubAdData.getAppPackage());
                        this.setResult(resultCode);
                        this.finish();
                    }
                }
                break;
        }
    }

}
