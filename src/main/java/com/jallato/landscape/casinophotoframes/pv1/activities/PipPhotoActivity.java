/*
 * Builds a picture-in-picture photo from the shared static bitmap MainActivity.resource. The photo
 * is scaled and blurred as a full background in ivBackImage, and is also shown sharp inside a
 * frame-shaped mask in ivMaskImage, under a frame overlay in iv_mobyImage. Frames come from
 * bundled assets or are downloaded with Picasso; MaskLoadTask or ShapeTarget then scales the mask
 * from frame pixels to the measured view size. Bottom panels switch between frames, filters,
 * stickers and backgrounds, and more backgrounds and stickers are fetched with Retrofit and shown
 * in fragments after an interstitial ad. The frame bitmap and fWidth/fHeight must be set before
 * any mask is scaled, and cropImage/croppBlur before a filter or blur runs.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commit451.nativestackblur.NativeStackBlur;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.BaseActivity;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.StickerView.StickerView;
import com.jallato.landscape.casinophotoframes.pv1.adapter.BGAdapter;
import com.jallato.landscape.casinophotoframes.pv1.adapter.ImageBackgroundAdapter;
import com.jallato.landscape.casinophotoframes.pv1.adapter.ImagePipAdapter;
import com.jallato.landscape.casinophotoframes.pv1.adapter.StickerAdapter;
import com.jallato.landscape.casinophotoframes.pv1.customImageView.PanZoomView;
import com.jallato.landscape.casinophotoframes.pv1.customImageView.PanZoomViewDraw;
import com.jallato.landscape.casinophotoframes.pv1.fragments.BGFragment;
import com.jallato.landscape.casinophotoframes.pv1.fragments.ImageFilterFragment;
import com.jallato.landscape.casinophotoframes.pv1.fragments.StickerFragment;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;
import com.jallato.landscape.casinophotoframes.pv1.listener.BGSelectedListener;
import com.jallato.landscape.casinophotoframes.pv1.listener.StickerSelectedListener;
import com.jallato.landscape.casinophotoframes.pv1.model.BGModel;
import com.jallato.landscape.casinophotoframes.pv1.model.DBHandler;
import com.jallato.landscape.casinophotoframes.pv1.model.PIPFrameDimensions;
import com.jallato.landscape.casinophotoframes.pv1.model.PIPModel;
import com.jallato.landscape.casinophotoframes.pv1.receiver.ConnectivityChangeReceiver;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiClient;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiInterface;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FrameData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StickerData;
import com.jallato.landscape.casinophotoframes.pv1.rest.tables.Frames;
import com.jallato.landscape.casinophotoframes.pv1.rest.tables.Stickers;
import com.jallato.landscape.casinophotoframes.pv1.utils.AlertDialogHelper;
import com.jallato.landscape.casinophotoframes.pv1.utils.BitmapUtils;
import com.jallato.landscape.casinophotoframes.pv1.utils.DialogHelper;
import com.jallato.landscape.casinophotoframes.pv1.utils.FileUtil;
import com.jallato.landscape.casinophotoframes.pv1.utils.ImagePicker;
import com.jallato.landscape.casinophotoframes.pv1.utils.UpdateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zomato.photofilters.imageprocessors.Filter;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides view clicks, it receives background picks from ImageBackgroundAdapter and filter picks
 * from ImageFilterFragment, which calls onFilterSelected.
 */
public class PipPhotoActivity extends BaseActivity implements View.OnClickListener,
        ImageBackgroundAdapter.BackgroundAdapterListener, ImageFilterFragment.FiltersListFragmentListener {

    public static final String IMAGE_NAME = "abc.png";

    RecyclerView recyclerView, stickerRecyclerView, bg_recycler_view;

    private PanZoomView ivBackImage = null;
    private PanZoomViewDraw ivMaskImage = null;
    private ImageView iv_mobyImage;
    /**
     * cropImage is the unfiltered photo and filteredImage is the copy shown in the mask. croppBlur
     * is the source bitmap for the blurred background, and frame is the current overlay, whose
     * pixel size is the basis for mask scaling. mask is the scaled cut-out shape.
     */
    private Bitmap mask, cropImage, filteredImage, croppBlur, frame;

    /**
     * The size of the frame view in pixels. It starts at 612 and is replaced by the measured
     * iv_mobyImage size once EditorInitRunnable runs after layout.
     */
    private int fHeight = 612, fWidth = 612;
    /**
     * Blur radius passed to NativeStackBlur. The seek bar keeps it at 10 or more.
     */
    private int blur = 10;

    private RelativeLayout flEditor, mainLayout;
    private LinearLayout pipLayout, filterLayout, stickerLayout, backgroundLayout;

    private ImageBackgroundAdapter imageBgAdapter;
    private ImagePipAdapter imagePipAdapter;
    private ImageFilterFragment imageFilterFragment;
    private BGFragment bgFragment;
    private StickerFragment stickerFragment;
    /**
     * mViews holds the added stickers, with the one brought to top at the end. mCurrentView is the
     * single sticker that shows edit handles.
     */
    private ArrayList<View> mViews;
    private StickerView mCurrentView;

    private ImagePicker imagePicker;
    ImageView more_bg, img_back, more_sticker, more_pip;
    TextView txt_save;
    ArrayList<String> stickerNames;
    private PIPFrameDimensions dms;
    private PIPModel pipModel;
    private FrameLayout.LayoutParams params;
    private boolean isShowDialog = false;
    /**
     * An index into dms.pipModels. For bundled frames it also forms the asset file names, so
     * frameN.png and maskN.png must exist for index N.
     */
    private int subSelected = 0;
    /**
     * Set when saveImageToGallery builds the output path. While it is null, onBackPressed closes
     * fragments or asks before discarding.
     */
    private File file = null;
    private DBHandler dbHandler;
    /**
     * These guard against opening the background or sticker fragment twice. They are set before
     * the network fetch and cleared on every failure path or when the fragment is removed.
     */
    private boolean showingFragmentBG, showingFragmentSticker;

    ArrayList<FrameData.SubFrameData> savedFramesList;
    private StickerSelectedListener stickerSelectedListener;

    BGSelectedListener bgSelectedListener;
    private SharedPreferences pref;

    static {
        // Loads the native code that Filter.processFilter in the photo-filters library calls. It
        // runs once, when the class is first initialised.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);

        try {
            // getSupportActionBar returns null when the theme has no action bar. The empty catch
            // absorbs the resulting exception.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }


        pref = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);

        dbHandler = new DBHandler(PipPhotoActivity.this);
        dms = new PIPFrameDimensions(this);
        imagePicker = new ImagePicker(this);
        mViews = new ArrayList<>();
        iv_mobyImage = findViewById(R.id.iv_mobyImage);
        try {
            // Loads the first frame (index 0) before the layout pass, because mask scaling divides
            // by frame.getWidth() and frame.getHeight().
            pipModel = dms.pipModels.get(subSelected);
            InputStream frameStream = getAssets().open(pipModel.frame + "/frame" + subSelected + ".png");
            frame = BitmapFactory.decodeStream(frameStream);
            frameStream.close();
            iv_mobyImage.setImageBitmap(frame);
            // Posting to the view defers the runnable until after onCreate returns and layout has
            // run. By then initializationView has set ivBackImage, ivMaskImage and
            // imageFilterFragment, and getWidth/getHeight report real sizes.
            iv_mobyImage.post(new EditorInitRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Called by BGAdapter and BGFragment with a background URL. The bitmap is shown as it is,
        // without blur, unlike setBackgroundTheme. Afterwards the fragment is closed so more_bg
        // can open it again.
        bgSelectedListener = new BGSelectedListener() {
            @Override
            public void onBGSelected(int position, String bgUrl, Boolean showNow) {

                Bitmap bitmap = null;

                try {
                    // A synchronous image load. A null result or an error leaves the current
                    // background unchanged.
                    bitmap = ImageLoader.getInstance().loadImageSync(bgUrl);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    ivBackImage.setAlpha(1.0f);
                    croppBlur = bitmap;
                    ivBackImage.setImageBitmap(croppBlur);
                }

                // Removing the fragment also clears showingFragmentBG, which re-enables the
                // more_bg button.
                if (bgFragment != null && bgFragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().remove(bgFragment).commitAllowingStateLoss();
                    showingFragmentBG = false;
                }

                // When showNow is true, the bottom background strip is rebuilt from the locally
                // saved frames and scrolled to the chosen position.
                if (showNow) {
                    showBGEditor(position);
                }

            }
        };

        // Called with a sticker URL. The loaded bitmap is padded and added as a new StickerView,
        // then the sticker fragment is closed.
        stickerSelectedListener = new StickerSelectedListener() {
            @Override
            public void onStickerSelected(final String stickerUrl) {

                Bitmap bitmap = null;

                try {
                    bitmap = ImageLoader.getInstance().loadImageSync(stickerUrl);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // Pad the sticker so its edit controls have room around it
                    Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth() + 100, bitmap.getHeight() + 200, bitmap.getConfig());

                    Canvas canvas = new Canvas(overlay);
                    // For example, a 200×150 sticker gives a 300×350 overlay drawn at (50,100),
                    // which leaves 50 px at each side and 100 px above and below.
                    canvas.drawBitmap(bitmap, 50, 100, null);
                    addStickerView(overlay);

                }

                if (stickerFragment != null && stickerFragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().remove(stickerFragment).commitAllowingStateLoss();
                    showingFragmentSticker = false;
                }

            }
        };


        // Must run before the click listeners below touch recyclerView, mainLayout and the layout
        // panels.
        initializationView();

        more_bg = findViewById(R.id.more_bg);
        img_back = findViewById(R.id.img_back);
        txt_save = findViewById(R.id.txt_save);
        more_sticker = findViewById(R.id.more_sticker);
        findViewById(R.id.swapImage).setOnClickListener(this);
        findViewById(R.id.changePicClick).setOnClickListener(this);
        findViewById(R.id.pipClick).setOnClickListener(this);
        findViewById(R.id.filterClick).setOnClickListener(this);
        findViewById(R.id.stickerClick).setOnClickListener(this);
        findViewById(R.id.backgroundClick).setOnClickListener(this);
        findViewById(R.id.more_sticker).setOnClickListener(this);
        more_pip = findViewById(R.id.more_pip);
        more_pip.setOnClickListener(this);
        if (bgFragment != null && bgFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(bgFragment).commitAllowingStateLoss();
            showingFragmentBG = false;
        }

        // Needs a connection. The flag is set before the fetch, so repeated taps while a request
        // is in flight do nothing.
        more_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (ConnectivityChangeReceiver.isConnected(PipPhotoActivity.this)) {

                    if (!showingFragmentBG) {
                        showingFragmentBG = true;
                        fetchBGData();
                    }

                } else {
                    Toast.makeText(PipPhotoActivity.this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Saving waits for the interstitial. loadInterAd calls saveImageToGallery once the ad is
        // dismissed or fails.
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadInterAd(true);
            }

        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The same pattern as more_bg, applied to the sticker fetch and showingFragmentSticker.
        more_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (ConnectivityChangeReceiver.isConnected(PipPhotoActivity.this)) {

                    if (!showingFragmentSticker) {
                        showingFragmentSticker = true;
                        fetchStickerData();
                    }

                } else {
                    Toast.makeText(PipPhotoActivity.this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Looks up the views and fills the frame list from the built-in models plus the frames saved
     * in the database. It attaches the filter fragment and fills the background and sticker strips
     * from locally saved data.
     */
    private void initializationView() {

        mainLayout = findViewById(R.id.ll_container);
        pipLayout = findViewById(R.id.pipLayout);
        filterLayout = findViewById(R.id.filterLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        flEditor = findViewById(R.id.flEditor);
        ivMaskImage = findViewById(R.id.ivMaskImage);
        ivBackImage = findViewById(R.id.ivBackImage);

        // The background only fills the frame as a blurred backdrop, so the user cannot pan or
        // zoom it.
        ivBackImage.setZoomEnabled(false);
        ivBackImage.setPanEnabled(false);

        recyclerView = findViewById(R.id.pip_recycler_view);
        SeekBar seekBar = findViewById(R.id.BlurSeekBar);


        // Appends frames and backgrounds saved by earlier onActivityResult calls, so user-added
        // items follow the built-in ones in dms.
        if (dbHandler.getAllFrameRecords().size() > 0) {
            dms.pipModels.addAll(dbHandler.getAllFrameRecords());
        }


        if (dbHandler.getAllBgRecords().size() > 0) {
            dms.bgModels.addAll(dbHandler.getAllBgRecords());
        }

        // The adapter gets the shared photo bitmap along with the frame models. Taps go to
        // PipClickListener, which calls setPipTheme with the tapped index.
        imagePipAdapter = new ImagePipAdapter(this, dms.pipModels, MainActivity.resource);
        recyclerView.setLayoutManager(new LinearLayoutManager(PipPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(imagePipAdapter);

        // The blur is applied only when the user releases the thumb, in onStopTrackingTouch.
        seekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this));

        // Any touch on the editing area first takes the current sticker out of edit mode. The
        // listener returns false, so the touch still reaches the views.
        mainLayout.setOnTouchListener(new EditTouchListener(this));
        imagePipAdapter.setClickListener(new PipClickListener(this));

        imageFilterFragment = new ImageFilterFragment();
        imageFilterFragment.setListener(this);
        // replace puts a single filter fragment in filterLayout. Its listener is this activity, so
        // picks arrive in onFilterSelected.
        getSupportFragmentManager().beginTransaction().replace(R.id.filterLayout, imageFilterFragment).setTransition(FragmentTransaction.TRANSIT_ENTER_MASK).commit();

        stickerNames = new ArrayList<>();
        try {
            // Lists the file names in the mixsticker asset folder. setStickerSelected uses their
            // positions, and a listing failure leaves the list empty.
            stickerNames.addAll(Arrays.asList(getAssets().list("mixsticker")));
        } catch (Exception e) {
            e.printStackTrace();
        }


        LinearLayoutManager layoutManager =
                new LinearLayoutManager(PipPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bg_recycler_view = findViewById(R.id.bg_recycler_view);
        bg_recycler_view.setLayoutManager(layoutManager);

        // Kept as a field because setBackgroundTheme indexes into this same list by adapter
        // position.
        Frames frames = new Frames();
        savedFramesList = frames.getAllImagesData(PipPhotoActivity.this);

        BGAdapter bgAdapter = new BGAdapter(this, savedFramesList, bgSelectedListener);
        bg_recycler_view.setAdapter(bgAdapter);


        LinearLayoutManager stickerLayoutManager =
                new LinearLayoutManager(PipPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        stickerRecyclerView = findViewById(R.id.sticker_recycler_view);
        stickerRecyclerView.setLayoutManager(stickerLayoutManager);
        Stickers stickers = new Stickers();
        ArrayList<StickerData.NormalStickerSub.SubStickerData> savedStickers = stickers.getAllImagesData(PipPhotoActivity.this);


        StickerAdapter adapter = new StickerAdapter(this, savedStickers, stickerSelectedListener);

        stickerRecyclerView.setAdapter(adapter);

    }

    /**
     * Rebuilds the frame adapter each time the screen resumes, so frames added to dms.pipModels
     * and a changed shared photo show in the strip.
     */
    @Override
    protected void onResume() {
        super.onResume();

        imagePipAdapter = new ImagePipAdapter(this, dms.pipModels, MainActivity.resource);
        recyclerView.setLayoutManager(new LinearLayoutManager(PipPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(imagePipAdapter);
        imagePipAdapter.setClickListener(new PipClickListener(this));
    }

    /**
     * If isShowDialog is true, any call finishes the screen and clears the flag. Otherwise
     * more_pip opens FramesActivity, whose result comes back in onActivityResult case 3.
     */
    private void getClickOnView(int view_id) {

        if (isShowDialog) {
            isShowDialog = false;
            finish();
        } else {
            switch (view_id) {

                case R.id.action_save:
                    break;

                case R.id.more_pip:
                    Intent frames_intent = new Intent(PipPhotoActivity.this, FramesActivity.class);
                    startActivityForResult(frames_intent, 3);

                    break;

            }
        }
    }


    /**
     * With a connection, the background fragment opens after the interstitial is dismissed or
     * errors. Offline, it opens at once. verifyBGData must have created bgFragment before this
     * runs.
     */
    private void confirmMoreBg() {

        if (ConnectivityChangeReceiver.isConnected(PipPhotoActivity.this)) {

            AdsManager.GoToNextActivity(this, new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startFragmentBG();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    startFragmentBG();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        } else {
            startFragmentBG();
        }
    }

    /**
     * Sends the IDs of frames already saved on the device in a JSON body named Frames, so the
     * server can answer in relation to them. A parsed reply goes to the shared
     * UpdateUtils.frameData and then to verifyBGData.
     */
    private void fetchBGData() {

        final Gson gson = new Gson();
        Frames frames = new Frames();
        ArrayList<FrameData.SubFrameData> savedFrames = frames.getAllImagesData(PipPhotoActivity.this);

        ArrayList<Integer> idList = new ArrayList<>();
        for (int i = 0; i < savedFrames.size(); i++) {
            idList.add(savedFrames.get(i).getFrameId());

        }

        JsonObject requestBody = UpdateUtils.createJsonObject("Frames", idList);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);


        // Retrofit's enqueue runs the request off the main thread and delivers onResponse or
        // onFailure on the main thread.
        Call<ResponseBody> latestPostCall = apiService.getUrlData("http://frames-api.example/api/public/com.jallato.landscape.casinophotoframes.pv1/Frames", requestBody);

        latestPostCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    if (response.body() != null) {

                        // body().string() reads the whole response. A read or Gson parse error
                        // falls into the catch, which clears the flag and shows the no-data
                        // dialog.
                        String result = response.body().string();
                        UpdateUtils.frameData = gson.fromJson(result, FrameData.class);

                        verifyBGData();

                    } else {
                        // An empty body clears the flag without a dialog, so the button can be
                        // tapped again.
                        showingFragmentBG = false;
                    }

                } catch (Exception e) {
                    showingFragmentBG = false;
                    try {
                        DialogHelper.showNoDataDialog(PipPhotoActivity.this, "Frames ", new AlertDialogHelper.AlertDialogListener() {

                            @Override
                            public void onPositiveClick() {

                            }

                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onNeutralClick() {

                            }
                        });
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure clears the guard so the user can retry, and shows the no-data
                // dialog.
                showingFragmentBG = false;
                try {
                    DialogHelper.showNoDataDialog(PipPhotoActivity.this, "Frames ", new AlertDialogHelper.AlertDialogListener() {

                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onNeutralClick() {

                        }
                    });
                    t.printStackTrace();
                } catch (Exception e2) {
                }

            }
        });
    }

    /**
     * Opens the fragment only when the parsed data has at least one frame list entry. A null or
     * empty result clears the guard and shows the no-data dialog.
     */
    private void verifyBGData() {
        if (UpdateUtils.frameData != null && UpdateUtils.frameData.getListFrames() != null
                && UpdateUtils.frameData.getListFrames().size() != 0) {

            // The fragment is built here but only added in startFragmentBG, after the ad step in
            // confirmMoreBg.
            bgFragment = new BGFragment(bgSelectedListener, UpdateUtils.frameData, true);

            confirmMoreBg();

        } else {
            showingFragmentBG = false;

            try {
                DialogHelper.showNoDataDialog(this, "Frames ", new AlertDialogHelper.AlertDialogListener() {

                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onNeutralClick() {

                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * commitAllowingStateLoss is used because this can run from ad or network callbacks after the
     * activity state has been saved, where a plain commit throws IllegalStateException.
     */
    private void startFragmentBG() {
        getSupportFragmentManager().beginTransaction().add(R.id.source_fragment, bgFragment).commitAllowingStateLoss();
    }

    /**
     * Re-reads the saved frames on each call, so a background just stored by the fragment appears
     * in the strip before the scroll to position.
     */
    private void showBGEditor(int position) {
        Frames frames = new Frames();
        ArrayList<FrameData.SubFrameData> savedFrames = frames.getAllImagesData(PipPhotoActivity.this);

        BGAdapter adapter = new BGAdapter(this, savedFrames, bgSelectedListener);

        bg_recycler_view.setAdapter(adapter);

        bg_recycler_view.smoothScrollToPosition(position);
    }

    /**
     * The same flow as fetchBGData for stickers. Saved sticker IDs go in a body named
     * NormalStickers, the path includes the running package name, and the parsed reply goes to
     * UpdateUtils.stickerData.
     */
    private void fetchStickerData() {

        final Gson gson = new Gson();
        Stickers stickers = new Stickers();
        ArrayList<StickerData.NormalStickerSub.SubStickerData> savedStickers = stickers.getAllImagesData(PipPhotoActivity.this);

        ArrayList<Integer> idList = new ArrayList<>();
        for (int i = 0; i < savedStickers.size(); i++) {
            idList.add(savedStickers.get(i).getStickerId());
        }
        JsonObject requestBody = UpdateUtils.createJsonObject("NormalStickers", idList);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> latestPostCall = apiService.getUrlData("http://frames-api.example/api/public/" + getPackageName() + "/NormalSticker", requestBody);

        latestPostCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {

                        String result = response.body().string();
                        UpdateUtils.stickerData = gson.fromJson(result, StickerData.class);
                        verifyStickerData();

                    } else {
                        showingFragmentSticker = false;
                    }
                } catch (Exception e) {
                    showingFragmentSticker = false;
                    try {

                        DialogHelper.showNoDataDialog(PipPhotoActivity.this, "Stickers ", new AlertDialogHelper.AlertDialogListener() {

                            @Override
                            public void onPositiveClick() {

                            }

                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onNeutralClick() {

                            }
                        });
                        e.printStackTrace();
                    } catch (Exception e2) {
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showingFragmentSticker = false;
                try {

                    DialogHelper.showNoDataDialog(PipPhotoActivity.this, "Stickers ", new AlertDialogHelper.AlertDialogListener() {

                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onNeutralClick() {

                        }
                    });
                    t.printStackTrace();
                } catch (Exception e2) {
                }

            }
        });
    }


    /**
     * Opens the sticker fragment only when the reply holds a non-empty normal-sticker list.
     * Otherwise it clears the guard and shows the no-data dialog.
     */
    private void verifyStickerData() {
        if (UpdateUtils.stickerData != null && UpdateUtils.stickerData.getListNormalSticker() != null
                && UpdateUtils.stickerData.getListNormalSticker().size() != 0) {

            stickerFragment = new StickerFragment(stickerSelectedListener, UpdateUtils.stickerData.getListNormalSticker(), false);

            confirmMoreStickerAction();

        } else {
            showingFragmentSticker = false;

            try {

                DialogHelper.showNoDataDialog(this, "Stickers ", new AlertDialogHelper.AlertDialogListener() {

                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onNeutralClick() {

                    }
                });

            } catch (Exception e) {

            }
        }
    }

    /**
     * Mirrors confirmMoreBg: the sticker fragment opens after the interstitial closes or fails, or
     * at once when offline.
     */
    private void confirmMoreStickerAction() {

        if (ConnectivityChangeReceiver.isConnected(PipPhotoActivity.this)) {

            AdsManager.GoToNextActivity(this, new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startFragmentStickerData();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    startFragmentStickerData();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        } else {
            startFragmentStickerData();
        }
    }

    /**
     * Adds the fragment into the same source_fragment container as the background fragment.
     * commitAllowingStateLoss is used for the same callback-timing reason.
     */
    private void startFragmentStickerData() {
        getSupportFragmentManager().beginTransaction().add(R.id.source_fragment, stickerFragment).commitAllowingStateLoss();
    }

    /**
     * Rebuilds the sticker strip from stickers saved on the device.
     */
    private void showStickerSelector() {
        Stickers stickers = new Stickers();
        ArrayList<StickerData.NormalStickerSub.SubStickerData> savedStickers = stickers.getAllImagesData(PipPhotoActivity.this);

        StickerAdapter adapter = new StickerAdapter(this, savedStickers, stickerSelectedListener);

        stickerRecyclerView.setAdapter(adapter);
    }


    /**
     * Switches to frame model subSelected. The mask is cleared first, so the old shape is not
     * shown over the new frame while it loads.
     */
    private void setPipTheme(int subSelected) {
        this.subSelected = subSelected;
        pipModel = dms.pipModels.get(this.subSelected);
        ivMaskImage.setMask(null);
        ivMaskImage.setImageBitmap(null);
        // A thumb of "pip/frame" marks a bundled frame read from assets. Any other model is
        // treated as a remote frame whose frame field is loaded with Picasso.
        if (pipModel.thumb.equals("pip/frame")) {

            try {

                // The path is built from the model's frame folder and the index. For example, a
                // frame of "pip/frame" at index 3 opens pip/frame/frame3.png.
                InputStream frameStream = getAssets().open(pipModel.frame + "/frame" + subSelected + ".png");
                frame = BitmapFactory.decodeStream(frameStream);
                frameStream.close();
                iv_mobyImage.setImageBitmap(frame);
                pipMaskingImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Resets the single-retry flag before each new remote load. The first attempt reads
            // only from Picasso's cache, and FrameTarget may retry over the network.
            targetFrame.retried = false;
            Picasso.get()
                    .load(pipModel.frame)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(targetFrame);
        }
    }

    /**
     * Bundled masks are read and scaled on a background thread by MaskLoadTask. The result is
     * applied to the views on the main thread.
     */
    private void pipMaskingImage() {
        new MaskLoadTask(this).execute();
    }

    /**
     * Remote frames take their mask from the model's shape image. ShapeTarget scales and places it
     * once it arrives.
     */
    private void pipMaskingImageFromServer() {
        Picasso.get()
                .load(pipModel.shape)
                .into(new ShapeTarget(PipPhotoActivity.this));
    }


    /**
     * Returns a new blurred bitmap of croppBlur with the given radius. croppBlur must already be
     * set by a photo, background or target callback.
     */
    public Bitmap blurBG(int radius) {
        return NativeStackBlur.process(croppBlur, radius);
    }

    /**
     * Hides every open bottom panel and resets its icon and label to the unselected look. onClick
     * then opens a single panel with highlighted styling.
     */
    private void removeAllLayoutView() {
        if (pipLayout.getVisibility() == View.VISIBLE) {
            pipLayout.setVisibility(View.GONE);
            ImageView imageView = findViewById(R.id.pipFrame);
            imageView.setImageResource(R.drawable.frames);
            TextView textView = findViewById(R.id.text_pip);
            textView.setTextColor(Color.WHITE);
        }
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            ImageView imageView = findViewById(R.id.filter);
            imageView.setImageResource(R.drawable.effectspress);
            TextView textView = findViewById(R.id.text_filter);
            textView.setTextColor(Color.WHITE);
        }
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
            ImageView imageView = findViewById(R.id.sticker);
            imageView.setImageResource(R.drawable.sticker);
            TextView textView = findViewById(R.id.text_sticker);
            textView.setTextColor(Color.WHITE);
        }
        if (backgroundLayout.getVisibility() == View.VISIBLE) {
            backgroundLayout.setVisibility(View.GONE);
            ImageView imageView = findViewById(R.id.background);
            imageView.setImageResource(R.drawable.background_icon);
            TextView textView = findViewById(R.id.text_bg);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Takes the current sticker out of edit mode so its handles are not captured. It then writes
     * the editor view as a JPEG into the app folder on external storage and opens PreviewActivity
     * with that path.
     */
    private void saveImageToGallery() {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        try {
            // The file name is the current date and time in digits (yyyyMMdd_HHmmss) followed by
            // .jpg. Saves made within the same second share a name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder));
            dir.mkdirs();
            file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder) + "/" + timeStamp + ".jpg");

            try {

                Bitmap bitmap = getMainFrameBitmap();

                FileOutputStream outPut = new FileOutputStream(file);
                // Quality 100 is the maximum JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPut);
                outPut.flush();
                outPut.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved: the editor stays open with the work.
                Toast.makeText(PipPhotoActivity.this, "Could not save image.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The media-scanner broadcast makes gallery apps index the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);
            Toast.makeText(PipPhotoActivity.this, "Saved image successfully.", Toast.LENGTH_SHORT).show();

            // Passes the absolute path as the filepath extra and closes the editor.
            startActivity(new Intent(this, PreviewActivity.class).putExtra("filepath", file.getAbsolutePath()));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Renders flEditor into its drawing cache and builds a bitmap from it before
     * destroyDrawingCache releases the cache. The returned bitmap covers only what flEditor draws.
     */
    private Bitmap getMainFrameBitmap() {
        flEditor.postInvalidate();
        flEditor.setDrawingCacheEnabled(true);
        flEditor.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(flEditor.getDrawingCache());
        flEditor.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Asks before leaving without saving. OK finishes the activity and Cancel only dismisses.
     */
    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(PipPhotoActivity.this, R.style.MyDialogTheme)
                .setTitle("Are you sure?")
                .setMessage("You want to exit, It can be discard this image.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(true);
        // Showing a dialog while the activity is finishing would fail because its window is going
        // away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Both outcomes of the ad run saveImageToGallery whatever isBackPress holds. The ad's display,
     * click and impression events are ignored.
     */
    private void loadInterAd(final boolean isBackPress) {
        try {
            AdsManager.GoToNextActivity(this, new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (isBackPress) {
                        saveImageToGallery();
                    } else {
                        saveImageToGallery();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (isBackPress) {
                        saveImageToGallery();
                    } else {
                        saveImageToGallery();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad adError) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Until a save path exists, back closes the background fragment first, then the sticker
     * fragment, and only then asks about discarding. After saving it falls through to the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        if (file == null) {

            if (bgFragment != null && bgFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(bgFragment).commitAllowingStateLoss();
                showingFragmentBG = false;
            } else if (stickerFragment != null && stickerFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(stickerFragment).commitAllowingStateLoss();
                showingFragmentSticker = false;
            } else {
                showDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each filter starts from the unfiltered cropImage, so filters never stack. Picking filter A
     * and then B gives B applied to the original photo.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        if (filteredImage != null && !filteredImage.isRecycled()) {

            filteredImage.recycle();
            filteredImage = null;
            System.gc();
        }
        try {
            // The copy must be mutable ARGB_8888 because processFilter works on the given bitmap.
            // The previous filteredImage was recycled above to free memory first.
            filteredImage = cropImage.copy(Bitmap.Config.ARGB_8888, true);
            ivMaskImage.setBitmap(filter.processFilter(filteredImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackgroundSelected(int position) {
        setBackgroundTheme(position);
    }

    /**
     * Position 0 uses the user's own photo, scaled to the frame size and blurred. Other positions
     * come from savedFramesList: bundled assets below PIPFrameDimensions.bgCount, and a Picasso
     * download into targetBg otherwise.
     */
    private void setBackgroundTheme(int i) {
        if (i == 0) {
            if (cropImage != null) {
                // scaleCenterCrop fits the photo to the frame view size before blurring, so the
                // backdrop covers the whole frame.
                croppBlur = BitmapUtils.scaleCenterCrop(cropImage, fHeight, fWidth);
                ivBackImage.setImageBitmap(blurBG(blur));
            }
        } else {

            FrameData.SubFrameData selectedBg = savedFramesList.get(i);
            try {

                // The first bgCount backgrounds are bundled assets, the rest are loaded remotely
                if (i < PIPFrameDimensions.bgCount) {
                    croppBlur = BitmapFactory.decodeStream(getAssets().open(selectedBg.getFrameImage()));

                    if (croppBlur != null) {
                        ivBackImage.setImageBitmap(blurBG(blur));
                    }

                } else {

                    // The load ends in targetBg.onBitmapLoaded, which sets croppBlur and applies
                    // the blur.
                    Picasso.get()
                            .load(selectedBg.getFrameImage())
                            .into(targetBg);
                }

            } catch (Exception e) {
                Log.e("IO Error ", e.getMessage());
            }
        }
    }

    /**
     * Decodes the sticker named at position in the mixsticker asset list. Position 0 is decoded
     * but never added, and a missing name or an asset error is only logged.
     */
    public void setStickerSelected(int position) {

        try {
            String s = stickerNames.get(position);
            Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open("mixsticker/" + s));
            if (position != 0) {
                addStickerView(bitmap);
            }
        } catch (Exception e) {
            Log.e("IO Error ", e.getMessage());
        }
    }

    /**
     * Wraps the bitmap in a full-size StickerView on mainLayout and makes it the one in edit mode.
     * The listener keeps mViews and the layout in step when stickers are deleted or reordered.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The view is removed from both mViews and the layout, so later z-order changes do
                // not see it.
                if (mViews != null) {
                    mViews.remove(stickerView);
                }
                mainLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode to the tapped sticker and raises it above the others. This
                // happens only when some sticker is already current.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                    mCurrentView.bringToFront();
                }
            }

            @Override
            public void onTop(StickerView stickerView) {
                if (mViews != null) {

                    // Moves the sticker to the end of mViews. A sticker that is not in the list
                    // gives index -1, which makes remove throw. The catch logs it and the list is
                    // left as it was.
                    int position = mViews.indexOf(stickerView);
                    if (position != mViews.size() - 1) {
                        try {
                            StickerView stickerTemp = (StickerView) mViews.remove(position);
                            mViews.add(mViews.size(), stickerTemp);
                        } catch (Exception e) {
                            Log.e("Error IndexOfOutB", e.getMessage());
                        }
                    }
                }
            }
        });


        // MATCH_PARENT lets the sticker view take touches across the whole editor area, where it
        // handles its own drag, scale and delete controls.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // Adding to mViews and calling setCurrentEdit right after addView makes the new sticker
        // the one with handles.
        if (mainLayout != null && mViews != null) {
            mainLayout.addView(stickerView, lp);
            mViews.add(stickerView);
            setCurrentEdit(stickerView);
            mainLayout.invalidate();
            mCurrentView.invalidate();
        }
    }

    /**
     * Only one sticker shows handles at a time. The old current view is cleared before the new one
     * is marked.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * A field rather than an inline object because Picasso holds targets weakly, so an
     * unreferenced target could be collected before the image arrives.
     */
    private Target targetBg = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.e("Bitmap", "onBitmapLoaded");
            // copy gives croppBlur its own ARGB_8888 bitmap, separate from the instance Picasso
            // delivered.
            croppBlur = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            ivBackImage.setImageBitmap(blurBG(blur));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.e("Bitmap", "onPrepareLoad");
        }
    };


    /**
     * Kept as a field for the same weak-reference reason as targetBg. Its retried flag also has to
     * survive between the cache attempt and the network attempt.
     */
    private FrameTarget targetFrame = new FrameTarget(this);

    /**
     * preScale(-1, 1) mirrors around the vertical axis. Flipping cropImage as well as
     * filteredImage keeps the flip when a later filter restarts from cropImage.
     */
    private void setFlipHorizontalSelect() {

        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        cropImage = Bitmap.createBitmap(cropImage, 0, 0, cropImage.getWidth(), cropImage.getHeight(), matrix, true);
        filteredImage = Bitmap.createBitmap(filteredImage, 0, 0, filteredImage.getWidth(), filteredImage.getHeight(), matrix, true);
        ivMaskImage.setBitmap(filteredImage);

    }


    /**
     * Request codes: 1 is a gallery pick with a data URI, 2 is a camera shot saved to the picker's
     * output URI, and 3 is a frame from FramesActivity. 4 is a sticker named by asset folder and
     * file, 5 is a background model, and 200 opens the background fragment.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 2:
            case 1:
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        case 2: {
                            // The camera result is read from the file URI the picker prepared,
                            // because the returned intent is not used for this code.
                            changePicFromGallery(imagePicker.getOutputFileUri());
                            break;
                        }
                        case 1: {
                            if (data != null) {
                                // For a gallery pick, the image URI comes in the returned intent's
                                // data.
                                changePicFromGallery(data.getData());
                            }
                            break;
                        }
                    }
                }

                break;

            // A returned PIPModel is appended, selected and applied, then stored in the database.
            // initializationView reloads it into the list the next time the screen is created.
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        Bundle b = data.getExtras();
                        if (requestCode != 0) {
                            PIPModel model = (PIPModel) b.getSerializable("Obj");
                            if (model != null) {
                                Log.e("Data", data.toString());
                                dms.pipModels.add(model);
                                // The new model is last in the list, so its index is size minus 1.
                                // Both the adapter highlight and setPipTheme use that index.
                                imagePipAdapter.setSelected_position(dms.pipModels.size() - 1);
                                setPipTheme(dms.pipModels.size() - 1);
                                dbHandler.addFrameRecord(model.id, model.thumb, model.frame, model.shape, model.mask_x, model.mask_y);
                            }
                        }
                    }
                }

                break;

            case 200:
                startFragmentBG();
                break;

            // When data is present the background model is stored and the case ends. Without data
            // it falls to startFragmentBG and shows the background fragment.
            case 5:
                if (data != null) {

                    Bundle b = data.getExtras();
                    if (requestCode != 0) {

                        BGModel bGModel = (BGModel) b.getSerializable("Obj");
                        if (bGModel != null) {
                            Log.e("Data", data.toString());
                            dms.bgModels.add(bGModel);
                            imageBgAdapter.setSelected_position(dms.bgModels.size() - 1);
                            setBackgroundTheme(dms.bgModels.size() - 1);
                            dbHandler.addBgRecord(bGModel.id, bGModel.thumb, bGModel.frame);
                        }
                    }
                    break;
                }

                startFragmentBG();
                break;

            case 4:


                // The asset path is "<sname>/<sticker>", both taken from the result extras.
                if (resultCode == RESULT_OK && data != null) {
                    // A missing asset or a null extra makes open throw. The catch leaves is null,
                    // so no sticker is added.
                    AssetManager assetManager = getAssets();
                    InputStream is = null;
                    try {
                        is = assetManager.open(data.getStringExtra("sname") + "/" + data.getStringExtra("sticker"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (is != null) {
                        addStickerView(BitmapFactory.decodeStream(is));
                    }
                }
                break;
        }
    }

    /**
     * Request 0 is camera access and needs its single result granted. Request 1 is storage access
     * and needs both results granted. Any refusal shows an explanation dialog whose buttons only
     * close it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {

            if (grantResults.length == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                imagePicker.fromCamera();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PipPhotoActivity.this, R.style.MyDialogTheme);
                builder.setTitle("Could not load photo");
                builder.setCancelable(true);

                builder.setMessage(getResources().getString(R.string.app_name) +
                        "  doesn't work without access of camera to your photos. Please turn it on in" +
                        " settings > App permission.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Give Permission", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else if (requestCode == 1) {

            if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                imagePicker.fromGallery();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PipPhotoActivity.this, R.style.MyDialogTheme);
                builder.setTitle("Could not load photo");
                builder.setCancelable(true);

                builder.setMessage(getResources().getString(R.string.app_name) +
                        " doesn't work without access of storage to your photos. Please turn it on in " +
                        "settings > App permission.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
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
     * Copies the URI to a file, compresses it into the shared MainActivity.resource and rebuilds
     * every derived bitmap: photo, filter copy, thumbnails, blurred background and mask. When
     * compression throws, the earlier shared bitmap is kept and the steps below re-apply it.
     */
    private void changePicFromGallery(Uri uri) {

        if (uri != null) {

            try {
                MainActivity.resource = new Compressor(this).compressToBitmap(FileUtil.from(this, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (MainActivity.resource != null) {
                // Fresh mutable copies keep filters and flips from changing the shared bitmap
                // itself.
                cropImage = MainActivity.resource.copy(Bitmap.Config.ARGB_8888, true);
                filteredImage = cropImage.copy(Bitmap.Config.ARGB_8888, true);
                if (cropImage != null) {
                    croppBlur = BitmapUtils.scaleCenterCrop(cropImage, fHeight, fWidth);
                }
                ivBackImage.setImageBitmap(blurBG(blur));
                imageFilterFragment.prepareThumbnail(filteredImage);
                pipMaskingImage();
            }
        }
    }

    /**
     * Panel buttons first close all panels, then open their own with highlighted styling. The
     * frame and filter panels also hide the more_pip button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.changePicClick:
                imagePicker.showImagePickDialog();
                break;

            case R.id.swapImage:
                setFlipHorizontalSelect();
                break;

            case R.id.pipClick:
                removeAllLayoutView();
                more_pip.setVisibility(View.GONE);
                if (pipLayout.getVisibility() != View.VISIBLE) {
                    pipLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = findViewById(R.id.pipFrame);
                    imageView.setImageResource(R.drawable.frames_over);
                    TextView textView = findViewById(R.id.text_pip);
                    textView.setTextColor(getResources().getColor(R.color.selector_color));
                }
                break;

            case R.id.filterClick:
                removeAllLayoutView();
                more_pip.setVisibility(View.GONE);
                if (filterLayout.getVisibility() != View.VISIBLE) {
                    filterLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = findViewById(R.id.filter);
                    imageView.setImageResource(R.drawable.effects_hover);
                    TextView textView = findViewById(R.id.text_filter);
                    textView.setTextColor(getResources().getColor(R.color.selector_color));
                }
                break;

            case R.id.stickerClick:
                removeAllLayoutView();
                if (stickerLayout.getVisibility() != View.VISIBLE) {
                    stickerLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = findViewById(R.id.sticker);
                    imageView.setImageResource(R.drawable.sticker_hover);
                    TextView textView = findViewById(R.id.text_sticker);
                    textView.setTextColor(getResources().getColor(R.color.selector_color));
                }
                break;

            // more_pip and more_sticker share getClickOnView. Only more_pip has an action there.
            case R.id.more_pip:

            case R.id.more_sticker:
                getClickOnView(v.getId());
                break;

            case R.id.backgroundClick:
                removeAllLayoutView();
                if (backgroundLayout.getVisibility() != View.VISIBLE) {
                    backgroundLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = findViewById(R.id.background);
                    imageView.setImageResource(R.drawable.background_icon_hover);
                    TextView textView = findViewById(R.id.text_bg);
                    textView.setTextColor(getResources().getColor(R.color.selector_color));
                }
                break;
        }
    }


    /**
     * Runs once after the first layout. It records the measured frame size, then builds the photo
     * copies, filter thumbnails, blurred background and mask in that order, because masking and
     * blurring need the size and croppBlur.
     */
    private class EditorInitRunnable implements Runnable {


        final PipPhotoActivity activity;


        EditorInitRunnable(PipPhotoActivity activity) {
            this.activity = activity;

        }


        public void run() {

            // A measured size replaces the 612 defaults. For example, a 720×900 view sets fWidth
            // 720 and fHeight 900 for all later scaling.
            if (iv_mobyImage.getWidth() >= 0 && iv_mobyImage.getHeight() >= 0) {
                fWidth = iv_mobyImage.getWidth();
                fHeight = iv_mobyImage.getHeight();
            }

            try {

                if (MainActivity.resource != null) {
                    cropImage = MainActivity.resource.copy(Bitmap.Config.ARGB_8888, true);
                    filteredImage = cropImage.copy(Bitmap.Config.ARGB_8888, true);

                    if (imageFilterFragment != null)
                        imageFilterFragment.prepareThumbnail(filteredImage);
                    if (cropImage != null) {
                        croppBlur = BitmapUtils.scaleCenterCrop(cropImage, fHeight, fWidth);
                    }
                    ivBackImage.setImageBitmap(blurBG(blur));
                    pipMaskingImage();

                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Leaves edit mode on the current sticker whenever the editor area is touched.
     */
    private class EditTouchListener implements View.OnTouchListener {

        final PipPhotoActivity activity;


        EditTouchListener(PipPhotoActivity activity) {
            this.activity = activity;

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            // Returning false leaves the event unconsumed, so the views under the touch still
            // receive it.
            return false;
        }
    }

    /**
     * Routes a strip tap to setStickerSelected with the tapped position.
     */
    private class StickerClickListener implements ItemClickListener {

        final PipPhotoActivity activity;

        StickerClickListener(PipPhotoActivity activity) {
            this.activity = activity;

        }

        @Override
        public void onClickRecyclerViewItem(int position) {
            setStickerSelected(position);
        }
    }

    /**
     * Routes a frame-strip tap to setPipTheme, which loads that frame and its mask.
     */
    private class PipClickListener implements ItemClickListener {

        final PipPhotoActivity activity;

        PipClickListener(PipPhotoActivity activity) {
            this.activity = activity;

        }

        @Override
        public void onClickRecyclerViewItem(int position) {
            setPipTheme(position);
        }
    }


    /**
     * doInBackground reads and scales the mask off the main thread. onPostExecute then applies it
     * to ivMaskImage on the main thread, where view changes are allowed.
     */
    private class MaskLoadTask extends AsyncTask<Void, Void, Boolean> {

        final PipPhotoActivity activity;

        MaskLoadTask(PipPhotoActivity activity) {
            this.activity = activity;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadMask(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            applyMask(result);
        }

        protected Boolean loadMask(Void... params) {
            try {
                pipModel = dms.pipModels.get(subSelected);

                // The bundled mask is found by index alone, as pip/mask/maskN.png, matching the
                // frameN.png that setPipTheme loaded.
                InputStream maskStream = getAssets().open("pip/mask" + "/mask" + subSelected + ".png");
                Bitmap bitmapMask = BitmapFactory.decodeStream(maskStream);
                maskStream.close();
                // Scales the mask by the same ratio as the frame. For example, with a 1000 px wide
                // frame, a 500 px wide view and a 400 px wide mask, the width is 500*400/1000 =
                // 200. Multiplying before the integer division keeps precision.
                mask = Bitmap.createScaledBitmap(bitmapMask,
                        fWidth * bitmapMask.getWidth() / frame.getWidth(),
                        fHeight * bitmapMask.getHeight() / frame.getHeight(),
                        false);
                bitmapMask.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is true in every case, so applyMask always runs. When loading fails, mask
            // keeps whatever value it held before.
            return true;
        }

        protected void applyMask(Boolean result) {
            if (result) {
                ivMaskImage.setMask(mask);
                params = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
                // mask_x and mask_y are in frame pixels and are scaled the same way. For example,
                // mask_x 300 with frame width 1000 and fWidth 500 gives leftMargin 150.
                params.leftMargin = fWidth * pipModel.mask_x / frame.getWidth();
                params.topMargin = fHeight * pipModel.mask_y / frame.getHeight();
                ivMaskImage.setLayoutParams(params);
                ivMaskImage.setImageBitmap(filteredImage);
                ivMaskImage.invalidate();

            }
        }
    }


    /**
     * Receives a remote frame bitmap. On success it loads the matching shape. On failure it
     * retries the same frame once over the network.
     */
    private class FrameTarget implements Target {

        final PipPhotoActivity activity;
        /**
         * Reset to false by setPipTheme before each new frame, so each frame gets at most one
         * retry.
         */
        boolean retried;

        FrameTarget(PipPhotoActivity activity) {
            this.activity = activity;

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.e("Bitmap", "onBitmapLoaded");
            // frame must be set before pipMaskingImageFromServer, because ShapeTarget scales the
            // mask relative to this bitmap's size.
            frame = bitmap;
            iv_mobyImage.setImageBitmap(bitmap);
            pipMaskingImageFromServer();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.e("Bitmap", "onBitmapFailed");
            // Retries the same frame once without the OFFLINE network policy. The first attempt
            // in setPipTheme reads only from cache; this attempt may use the network, and its
            // failure ends there.
            if (!retried) {
                retried = true;
                Picasso.get()
                        .load(pipModel.frame)
                        .into(targetFrame);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.e("Bitmap", "onPrepareLoad");
        }
    }


    /**
     * Scales a downloaded shape relative to the current remote frame and places it with the
     * model's mask offsets, using the same arithmetic as MaskLoadTask. Picasso delivers this
     * callback on the main thread, so views are updated directly.
     */
    private class ShapeTarget implements Target {

        final PipPhotoActivity activity;

        ShapeTarget(PipPhotoActivity activity) {
            this.activity = activity;

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.e(" Shape Bitmap", "onBitmapLoaded");
            // For example, a 600 px wide shape on a 1200 px wide frame in a 600 px wide view
            // becomes 600*600/1200 = 300 px wide.
            mask = Bitmap.createScaledBitmap(bitmap,
                    fWidth * bitmap.getWidth() / frame.getWidth(),
                    fHeight * bitmap.getHeight() / frame.getHeight(),
                    false);
            ivMaskImage.setMask(mask);
            params = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
            params.leftMargin = fWidth * pipModel.mask_x / frame.getWidth();
            params.topMargin = fHeight * pipModel.mask_y / frame.getHeight();
            ivMaskImage.setLayoutParams(params);
            ivMaskImage.setImageBitmap(filteredImage);
            ivMaskImage.invalidate();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.e("Shape Bitmap", "onBitmapFailed");

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.e("Shape Bitmap", "onPrepareLoad");
        }
    }


    /**
     * The seek bar sets the background blur radius. The value is clamped during drags and applied
     * only when the thumb is released.
     */
    private class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        final PipPhotoActivity activity;

        BlurSeekBarListener(PipPhotoActivity activity) {
            this.activity = activity;

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Any value of 10 or below is pushed back to 10. For example, dragging to 4 resets the
            // bar to 10, so the radius never drops under 10.
            if (progress <= 10) {
                seekBar.setProgress(10);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the progress becomes the blur radius. For example, stopping at 25 reblurs
            // croppBlur with radius 25.
            if (seekBar.getProgress() >= 10) {
                blur = seekBar.getProgress();
                ivBackImage.setBitmap(blurBG(blur));
            }
        }
    }

}
