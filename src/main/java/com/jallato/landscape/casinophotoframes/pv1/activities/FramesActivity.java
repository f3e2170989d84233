/*
 * Lists picture frames in a grid and returns the one the user taps to the calling activity. The
 * frame list comes from JSON saved in shared preferences under "app_data", or from the bundled
 * asset JSON when nothing is saved. A tap starts two Picasso downloads in a chain: the item's
 * frame image goes into frameLoadTarget, whose success callback loads the item's shape image into
 * frameResultTarget. frameResultTarget then puts the tapped PIPModel in the result intent and
 * finishes the activity. Both targets read the shared position and pipModels fields, and they show
 * and dismiss the same progress dialog.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.jallato.landscape.casinophotoframes.pv1.BaseActivity;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.adapter.MoreFramesAdapter;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;
import com.jallato.landscape.casinophotoframes.pv1.model.DBHandler;
import com.jallato.landscape.casinophotoframes.pv1.model.JsonData;
import com.jallato.landscape.casinophotoframes.pv1.model.PIPModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FramesActivity extends BaseActivity implements ItemClickListener {

    public static final String ATTR_ID = "id";
    /**
     * Index into pipModels of the last tapped item. Both targets read it only when their callbacks
     * fire, so it must still name the tapped item when the downloads finish.
     */
    private int position = 0;
    private GridView gridView;
    private DBHandler dbHandler;
    private ProgressDialog progressDialog;
    private ArrayList<PIPModel> pipModels;
    /**
     * Kept in fields because Picasso holds Target objects by weak reference, so a target created
     * only for one call could be garbage collected before its callback runs.
     */
    private Target frameLoadTarget = new FrameLoadTarget(this), frameResultTarget = new FrameResultTarget(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frames);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The dialog cannot be cancelled by the user, so it stays up until a target callback
        // dismisses it on success or failure.
        progressDialog = new ProgressDialog(this, R.style.MyDownloadProgressDialogStyle);
        progressDialog.setMessage("Downloading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        SharedPreferences preferences = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);

        dbHandler = new DBHandler(this);

        pipModels = new ArrayList<>();
        gridView = findViewById(R.id.gridview);

        // A saved "app_data" string wins over the asset. The asset JSON is still read every time,
        // because Java evaluates the default argument before getString is called.
        String appData = preferences.getString("app_data", JsonData.loadJSONFromAsset(getApplicationContext()));
        setDataFromJSON(appData);
    }

    @Override
    public void onClickRecyclerViewItem(int pos) {
        // Taps are ignored while the list is empty, so get(position) is never called on an empty
        // list here.
        if (pipModels.size() > 0) {
            position = pos;
            // First stage of the chain. Its bitmap is not used; its success only triggers the
            // shape load in FrameLoadTarget.
            Picasso.get().load(pipModels.get(position).frame).into(frameLoadTarget);
        }
    }

    //Loads the frame, then loads the shape into the result target
    class FrameLoadTarget implements Target {
        final FramesActivity activity;

        FrameLoadTarget(FramesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Second stage: the shape of the same item goes to frameResultTarget. The frame bitmap
            // passed in is ignored.
            Picasso.get().load(pipModels.get(position).shape).into(frameResultTarget);
        }

        @Override
        public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
            // A failed frame load stops the chain. Only the dialog is closed, and the activity
            // stays open without setting a result.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // The dialog opens when the frame request starts and stays open through the shape load
            // until a success or failure callback closes it.
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    //Result Interface
    class FrameResultTarget implements Target {
        final FramesActivity activity;

        FrameResultTarget(FramesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The dialog is dismissed before finish() so it is not left attached to a window that
            // is being destroyed.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Intent intent = new Intent();
            // Only the model goes back to the caller under "Obj", not the downloaded bitmaps. This
            // putExtra call needs PIPModel to be Parcelable or Serializable.
            intent.putExtra("Obj", pipModels.get(position));

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed shape load closes the dialog and leaves the activity open with no result.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    /**
     * Reads the base paths from the "url" object and appends "200x200/" to the thumbnail path.
     * Each accepted row in "Frames" then becomes a PIPModel whose URLs are the base path plus the
     * row's file name. For example, thumb_resize_path "t/" with frame_thumb "a.png" gives
     * "t/200x200/a.png".
     */
    private void setDataFromJSON(String json) {
        try {
            //-----------URL OBJECT-----
            JSONObject jsonURLData = new JSONObject(json);
            JSONObject jsonResultsObject = jsonURLData.getJSONObject("url");
            String frameNamePath = jsonResultsObject.getString("frame_name_path");
            String thumbResizePath = jsonResultsObject.getString("thumb_resize_path");
            thumbResizePath = thumbResizePath + "200x200/";
            //-----------FRAMES Array row------

            JSONArray jsonArrayFrame = new JSONObject(json).getJSONArray("Frames");

            for (int i = 0; i < jsonArrayFrame.length(); i++) {
                JSONObject jsonFrameObj = jsonArrayFrame.getJSONObject(i);
                // A row is kept only when dbHandler.getFrameRecord returns 0 for its id, its three
                // file names are non-empty, and both mask_x and mask_y are non-zero. A row missing
                // any of these keys throws, which ends the loop and skips the adapter setup below.
                if (dbHandler.getFrameRecord(jsonFrameObj.getInt("id")) == 0 &&
                        !jsonFrameObj.getString("frame_name").equals("") &&
                        !jsonFrameObj.getString("frame3").equals("") &&
                        !jsonFrameObj.getString("frame_thumb").equals("") &&
                        (jsonFrameObj.getInt("mask_x") != 0 &&
                                jsonFrameObj.getInt("mask_y") != 0)) {
                    // Constructor order is id, thumbnail URL, frame_name URL, frame3 URL, mask_x,
                    // mask_y. The frame names share frameNamePath, and only the thumbnail uses the
                    // resized path.
                    pipModels.add(new PIPModel(jsonFrameObj.getInt("id"),
                            thumbResizePath + jsonFrameObj.getString("frame_thumb"),
                            frameNamePath + jsonFrameObj.getString("frame_name"),
                            frameNamePath + jsonFrameObj.getString("frame3"),
                            jsonFrameObj.getInt("mask_x"),
                            jsonFrameObj.getInt("mask_y")));
                }
            }
            // The adapter is attached only when at least one row passed the filter. Otherwise the
            // grid stays empty and only a log line is written.
            if (pipModels != null && pipModels.size() > 0) {
                MoreFramesAdapter adapter = new MoreFramesAdapter(FramesActivity.this, pipModels);
                adapter.setClickListener(FramesActivity.this);
                // The adapter reports taps back through onClickRecyclerViewItem, because this
                // activity is set as its click listener.
                gridView.setAdapter(adapter);
            } else
                Log.e("More Bg", "No more bg data");

        } catch (Exception e) {
            // Any parse or database error is only printed. Rows added before the error stay in
            // pipModels, but no adapter is set, so none of them are shown.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the Up/Home item is handled here, by closing the screen without a result. All other
        // items go to the superclass.
        switch (menuItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
