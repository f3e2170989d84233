/*
 * A gradient layout of the full-screen app promotion, with an icon, name, banner, rating and
 * install count and no description. It takes the next DataModel.fullAdData entry from the shared
 * AdsManager.qctRandomCount rotation and loads the icon and banner with Glide. Tapping any content
 * opens the entry's package through RequestUtils.selectRateUs, and the close text just finishes.
 * Both paths return the caller's resultCode.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.HomeAdsData;
import com.jallato.landscape.casinophotoframes.pv1.utils.RequestUtils;
import com.jallato.landscape.casinophotoframes.pv1.view.CircleImageView;

public class FullScreenAdGradient extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the "resultCode" launch extra (0 if absent) and passed back by setResult on both
     * exits.
     */
    private int resultCode;
    private HomeAdsData.FullAdsSubData fullSubAdData;
    private Activity localActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_gradient);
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

        // Takes the current entry, then advances and wraps the counter shared with the other two
        // ad screens. With four entries and the counter at 3, this shows entry 3 and resets the
        // counter to 0. The list must contain at least one entry.
        fullSubAdData = DataModel.fullAdData.get(AdsManager.qctRandomCount);
        AdsManager.qctRandomCount++;
        if (AdsManager.qctRandomCount > DataModel.fullAdData.size() - 1) {
            AdsManager.qctRandomCount = 0;
        }

        findViewById(R.id.rootView).setOnClickListener(this);
        // The icon goes into a CircleImageView and the close control is a TextView here, so these
        // views' types differ from the other ad layouts.
        CircleImageView imgAppIcon = findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);
        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);
        ImageView imgAppBanner = findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);
        TextView txtRating = findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);
        TextView txtInstalls = findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);

        TextView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);


        // The getters checked with isEmpty must return non-null strings.
        if (fullSubAdData != null) {
            if (!fullSubAdData.getAppIcon().isEmpty()) {
                String iconUrl = "http://images.example/" + fullSubAdData.getAppIcon();
                // Glide loads the image into the view's source, with the request tied to the
                // application context rather than this activity.
                Glide.with(getApplicationContext()).load(iconUrl).into(imgAppIcon);

            }
            if (!fullSubAdData.getAppName().isEmpty()) {
                txtAppName.setText(fullSubAdData.getAppName());
            }
            if (!fullSubAdData.getAppBanner().isEmpty()) {
                String bannerUrl = "http://images.example/" + fullSubAdData.getAppBanner();
                Glide.with(getApplicationContext()).load(bannerUrl).into(imgAppBanner);
            }
            // Shown without an empty check.
            txtRating.setText(fullSubAdData.getAppRating());
            txtInstalls.setText(fullSubAdData.getAppDownload());


        }
    }

    @Override
    public void onClick(View v) {
        // Six content ids share the branch that opens the package, and btnClose only returns.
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
                // Nothing happens on a content tap when the entry or its package is null.
                // Otherwise the package is opened before the result is set and the activity
                // finishes.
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
