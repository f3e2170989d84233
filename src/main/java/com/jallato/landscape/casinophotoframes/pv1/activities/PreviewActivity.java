/*
 * Shows one saved image, whose path comes from the "filepath" extra, on a one-page ViewPager with
 * share, set-as-wallpaper and delete buttons, all routed through onClick. Wallpaper and delete
 * each ask for confirmation in a dialog first. A confirmed delete removes the file, calls
 * FileUtil.callBroadCast when removal succeeded, and closes the screen. A banner ad loads only
 * when ConnectivityChangeReceiver reports a connection; loadBannerAd starts with the AdMob banner
 * and re-enters itself from failure callbacks to try the next provider.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.BaseActivity;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.receiver.ConnectivityChangeReceiver;
import com.jallato.landscape.casinophotoframes.pv1.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container that receives whichever banner view loadBannerAd builds; it is hidden when offline
     * or when adding a banner throws.
     */
    private RelativeLayout adView;
    /**
     * Used as a plain file path for deletion and parsed as a Uri for display and for the
     * wallpaper.
     */
    private String img_file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes ahead of
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_preview);
        adView = findViewById(R.id.adView1);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        img_file = getIntent().getStringExtra("filepath");
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new CustomPagerAdapter(this));
        findViewById(R.id.shareClick).setOnClickListener(this);
        findViewById(R.id.wallpaperClick).setOnClickListener(this);
        findViewById(R.id.deleteClick).setOnClickListener(this);

        // Any exception from the connectivity check or the ad setup is swallowed, so the preview
        // still works without an ad.
        try {
            if (ConnectivityChangeReceiver.isConnected(PreviewActivity.this)) {
                // Arguments (false, true) select the AdMob branch as the first attempt.
                loadBannerAd(false, true);
            } else {
                adView.setVisibility(View.GONE);
            }

        }catch (Exception e){

        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always reports exactly one page, which shows img_file.
     */
    private class CustomPagerAdapter extends PagerAdapter {
        final Context context;
        final LayoutInflater inflater;
        /**
         * Holds the last inflated page; with a single page this is the page on screen.
         */
        View view;

        CustomPagerAdapter(Context context) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Inflated with attachToRoot false and then added by hand, because a PagerAdapter must
            // add the page view to the container itself.
            view = inflater.inflate(R.layout.pager_item, viewGroup, false);
            ((ImageView) view.findViewById(R.id.imageView)).setImageURI(Uri.parse(img_file));
            viewGroup.addView(view);
            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes ViewPager rebuild the page whenever the data set is reported as
         * changed.
         */
        public int getItemPosition(Object obj) {
            return POSITION_NONE;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        public int getCount() {
            return 1;
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareClick:
                FileUtil.shareImageFile(PreviewActivity.this, img_file);
                return;
            case R.id.wallpaperClick:
                // A full-screen dialog built on the update_dialog layout, with its title and
                // buttons rewritten for the wallpaper question. It is not cancelable, so only the
                // Yes or No card can close it.
                final Dialog dialog = new Dialog(PreviewActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.update_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setCancelable(false);
                TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
                TextView txtNo = dialog.findViewById(R.id.txt_no);
                TextView txtYes = dialog.findViewById(R.id.txt_yes);
                TextView dialogMessage = dialog.findViewById(R.id.dialog_mrg);

                CardView cardupdate = dialog.findViewById(R.id.cardupdate);
                CardView cardcancel = dialog.findViewById(R.id.cardcancel);

                dialogTitle.setText("Are you sure to set image as Wallpaper?");
                txtYes.setText("Yes");
                txtNo.setText("No");


                cardupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before the wallpaper is set. An IOException is logged
                        // and told to the user.
                        dialog.dismiss();
                        try {
                            FileUtil.setImageWall(PreviewActivity.this, Uri.parse(img_file));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(PreviewActivity.this, "Could not set wallpaper.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cardcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                return;
            case R.id.deleteClick:
                deleteSelect();
                return;
            default:
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing, so it is never attached to a
     * window that is going away.
     */
    private void deleteSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Delete");
        builder.setIcon(R.drawable.delete);
        builder.setMessage("Are you sure?").setPositiveButton("Yes", new DeleteConfirmListener(this)).setNegativeButton("No", new CancelListener(this));
        if (!isFinishing()) {
            builder.show();
        }
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        PreviewActivity activity;

        DeleteConfirmListener(PreviewActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The broadcast is sent only when File.delete returns true; the toast and finish()
            // then run whichever way the delete went.
            if (new File(img_file).delete()) {
                FileUtil.callBroadCast(this.activity, img_file);
            }
            Toast.makeText(this.activity, "Delete image successfully.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        final PreviewActivity activity;

        CancelListener(PreviewActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }


    // Falls back from AdMob to Facebook to StartApp as each banner fails.
    private void loadBannerAd(final boolean fbBanner, final boolean admobBanner) {
        // fbBanner takes priority over admobBanner, and both false selects StartApp. An AdMob
        // failure re-enters with (true, false) and a Facebook error with (false, false); the
        // StartApp branch sets no callback, so the chain stops there.
        try {
            if (fbBanner) {
                adView.addView(AdsManager.setFbBanner(PreviewActivity.this, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, false);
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
                }));
            } else if (admobBanner) {
                adView.addView(AdsManager.setAdmobBanner(PreviewActivity.this, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        loadBannerAd(true, false);
                    }
                }));
            } else {
                adView.addView(AdsManager.setStartAppBanner(PreviewActivity.this));
            }

        } catch (Exception e) {
            // Any exception while building or adding a banner hides the whole ad container.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
