/*
 * A lighter layout of the same full-screen app promotion. It takes the next DataModel.fullAdData
 * entry from the shared AdsManager.qctRandomCount rotation, and Glide loads the icon and banner
 * straight into their image views. The name, rating, installs and split description fill the text
 * views. A tap on any content passes the package to RequestUtils.selectRateUs and finishes, and
 * the close button just finishes. Both paths return the caller's resultCode.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.HomeAdsData;
import com.jallato.landscape.casinophotoframes.pv1.utils.RequestUtils;

public class FullScreenAdBasic extends AppCompatActivity implements View.OnClickListener {
    /**
     * Taken from the launch extra "resultCode", default 0, and returned by setResult whether the
     * user closes the ad or taps it.
     */
    private int resultCode;
    private HomeAdsData.FullAdsSubData fullSubAdData;
    /**
     * Reference to this activity, passed to RequestUtils.selectRateUs from onClick.
     */
    private Activity localActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_basic);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        localActivity = this;

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.resultCode = bundle.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks the entry at the shared counter, then advances the counter and wraps it to 0 after
        // the last index. With two entries, launches alternate 0, 1, 0. The list must not be
        // empty. The other two ad screens advance the same counter.
        fullSubAdData = DataModel.fullAdData.get(AdsManager.qctRandomCount);
        AdsManager.qctRandomCount++;
        if (AdsManager.qctRandomCount > DataModel.fullAdData.size() - 1) {
            AdsManager.qctRandomCount = 0;
        }

        findViewById(R.id.rootView).setOnClickListener(this);
        ImageView imgAppIcon = findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);
        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);
        ImageView imgAppBanner = findViewById(R.id.imgAppBanner);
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


        // Each string getter below is checked with isEmpty, so the entry must not return null for
        // them.
        if (fullSubAdData != null) {
            if (!fullSubAdData.getAppIcon().isEmpty()) {
                String iconUrl = "http://images.example/" + fullSubAdData.getAppIcon();
                // Glide sets the image as the view's source, not its background. Because it is
                // bound to the application context, the request follows the app's lifecycle, not
                // this activity's.
                Glide.with(getApplicationContext()).load(iconUrl).into(imgAppIcon);
            }
            if (!fullSubAdData.getAppName().isEmpty()) {
                txtAppName.setText(fullSubAdData.getAppName());
            }
            if (!fullSubAdData.getAppBanner().isEmpty()) {
                String bannerUrl = "http://images.example/" + fullSubAdData.getAppBanner();
                Glide.with(getApplicationContext()).load(bannerUrl).into(imgAppBanner);
            }
            // Rating and installs are shown as given, with no empty check.
            txtRating.setText(fullSubAdData.getAppRating());
            txtInstalls.setText(fullSubAdData.getAppDownload());


            if (!fullSubAdData.getAppDescription().isEmpty()) {
                // Splits on periods: piece 0 goes to txtDescription1, and every later index reads
                // piece 1. For "A. B. C" the views show "A" and " B". A single piece hides
                // txtDescription1 and shows in txtDescription2.
                String[] descriptions = fullSubAdData.getAppDescription().split("\\.");
                if (descriptions.length == 1) {
                    txtDescription1.setVisibility(View.GONE);
                    txtDescription2.setText(descriptions[0]);
                } else {
                    for (int i = 0; i < descriptions.length; i++) {
                        if (i == 0) {
                            // With a leading period, ".B" gives "" and "B", so txtDescription1 is
                            // hidden and txtDescription2 shows "B".
                            if (!descriptions[0].isEmpty()) {
                                txtDescription1.setText(descriptions[0]);
                            } else {
                                txtDescription1.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty second piece, as in "A..B" which gives "A", "" and "B",
                            // hides txtDescription2 and shows only "A".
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
        // Close returns the caller's code without further action. All content views share the
        // branch that opens the package.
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
                // Needs both a non-null entry and a non-null package. Otherwise the tap is ignored
                // and the ad stays open.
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
