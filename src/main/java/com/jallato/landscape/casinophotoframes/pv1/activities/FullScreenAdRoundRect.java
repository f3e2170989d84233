/*
 * Shows a full-screen ad for another app, taking one entry from the shared list
 * DataModel.fullAdData at the rotating static index AdsManager.qctRandomCount. onCreate advances
 * that index and wraps it to zero after the last entry. A tap on any ad view or on the root opens
 * the advertised package through RequestUtils.selectRateUs, then closes the screen, while the
 * close button only closes it. Both exits hand back the resultCode the caller put in the extras.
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

public class FullScreenAdRoundRect extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onClick(View view) {

        // The root and every ad view share this handler. A content tap acts only when an ad with a
        // non-null package was loaded; otherwise it is ignored and the screen stays open.
        switch (view.getId()) {
            case R.id.rootView:
            case R.id.imgAppBanner:
            case R.id.txtAppName:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.imgAppIcon:
                if (fullSubAdData != null && fullSubAdData.getAppPackage() != null) {
                    RequestUtils.selectRateUs(localActivity, fullSubAdData.getAppPackage());
                    // Echoes back the code read from the extras, which is 0 when the extra was
                    // absent.
                    setResult(resultCode);
                    finish();
                    break;
                }
                break;
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;
        }

    }
    /**
     * Read from the "resultCode" extra in onCreate, default 0, and passed to setResult on both
     * ways out.
     */
    private int resultCode;
    private Activity localActivity;
    private HomeAdsData.FullAdsSubData fullSubAdData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_round_rect);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = this;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // An exception while reading the extras is only logged, and resultCode then keeps
                // its default of 0.
                resultCode = extras.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The index is static, so each new showing picks the next ad. With 3 ads and index 2, this
        // shows ad 2 and the index becomes 3, which is above size - 1 = 2, so it wraps to 0.
        fullSubAdData = DataModel.fullAdData.get(AdsManager.qctRandomCount);
        AdsManager.qctRandomCount++;
        if (AdsManager.qctRandomCount > DataModel.fullAdData.size() - 1){
            AdsManager.qctRandomCount = 0;
        }

        // All seven views route clicks to onClick, so the whole screen acts as one tap target
        // apart from btnClose.
        View root = findViewById(R.id.rootView);
        root.setOnClickListener(this);
        ImageView icon = findViewById(R.id.imgAppIcon);
        icon.setOnClickListener(this);
        TextView name = findViewById(R.id.txtAppName);
        name.setOnClickListener(this);
        ImageView banner = findViewById(R.id.imgAppBanner);
        banner.setOnClickListener(this);
        TextView rating = findViewById(R.id.txtRating);
        rating.setOnClickListener(this);
        TextView install = findViewById(R.id.txtInstalls);
        install.setOnClickListener(this);
        ImageView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);


        // Icon and banner load through Glide from a fixed base URL plus the relative path. An
        // empty name, icon or banner leaves the layout default in place, while rating and
        // downloads are set unchecked.
        if (fullSubAdData != null) {
            String imgUrl;
            if (!fullSubAdData.getAppIcon().isEmpty()) {
                imgUrl = "http://ads.example/" + fullSubAdData.getAppIcon();
                Glide.with(getApplicationContext()).load(imgUrl).into(icon);
            }
            if (!fullSubAdData.getAppName().isEmpty()) {
                name.setText(fullSubAdData.getAppName());
            }
            if (!fullSubAdData.getAppBanner().isEmpty()) {
                imgUrl = "http://ads.example/" + fullSubAdData.getAppBanner();
                Glide.with(getApplicationContext()).load(imgUrl).into(banner);
            }
            rating.setText(fullSubAdData.getAppRating());
            install.setText(fullSubAdData.getAppDownload());

        }

    }
}
