package com.jallato.landscape.casinophotoframes.pv1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.activities.MainActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.PipPhotoActivity;
import com.jallato.landscape.casinophotoframes.pv1.customImageView.PanZoomViewDraw;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.AppServer;

/**
 * Base of the app's tests: the stub server answers every address the app calls, and each test
 * starts from a fresh process state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = AppServer.startAndProxy();
        }
    }

    /**
     * The home screens pulse their ads forever; frames then come only as the clock moves on, as on
     * a device, instead of all at once.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Android creates the manifest's providers when the process starts; Robolectric only when
     * asked, so Picasso's is started here.
     */
    @Before
    public void startPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jallato.landscape.casinophotoframes.pv1.com.squareup.picasso");
    }

    @After
    public void resetProcessState() throws Exception {
        DataModel.homeAdsData = null;
        DataModel.fullAdData = null;
        AdsManager.fullqctAdCount = 0;
        AdsManager.qctRandomCount = 0;
        AdsManager.qctbannerAdsCount = 0;
        AdsManager.blinkAdsCountnew = 0;
        AdsManager.isUpdateAvailable = false;
        AdsManager.isUpdateDialogAvailable = false;
        ImageLoader.getInstance().destroy();
        Glide.tearDown();
        // Process-wide caches that would keep the last test's files and context.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
        fileProviderPaths.setAccessible(true);
        ((Map<?, ?>) fileProviderPaths.get(null)).clear();
    }

    /**
     * Starts the activity that the manifest names for the launcher, as Android would.
     */
    protected static <T extends AppCompatActivity> ActivityController<T> launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<T> activityClass = (Class<T>) Class.forName(info.activityInfo.name);
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
        frame();
        return controller;
    }

    /**
     * Lets one frame pass: pending layout and drawing run.
     */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * A 400 x 300 photo in two colours, left half and right half, saved as a JPEG file.
     */
    protected static File photo(int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(left);
        Canvas rightHalf = new Canvas(bitmap);
        rightHalf.clipRect(200, 0, 400, 300);
        rightHalf.drawColor(right);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * The view drawn as it shows on screen.
     */
    protected static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A point of the drawn editor outside the first frame's band, near the middle of the photo,
     * as the editor and its background show it.
     */
    protected static int[] besideTheFrame(PipPhotoActivity editor) {
        View flEditor = editor.findViewById(R.id.flEditor);
        int x = flEditor.getWidth() * 330 / 640;
        int y = flEditor.getHeight() * 30 / 800;
        return new int[]{drawn(flEditor).getPixel(x, y), drawn(editor.findViewById(R.id.ivBackImage)).getPixel(x, y)};
    }

    /**
     * The editor as the system creates it again from its saved state.
     */
    protected static PipPhotoActivity recreated(PipPhotoActivity editor) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(editor, state);
        PipPhotoActivity recreated = Robolectric.buildActivity(PipPhotoActivity.class).setup(state).get();
        frame();
        return recreated;
    }

    /**
     * Picks a photo on the home screen as a user would and opens the editor with it.
     */
    protected static PipPhotoActivity openEditor() throws Exception {
        grantPermissions();
        MainActivity home = AppTest.<MainActivity>launch().get();
        home.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(Color.RED, Color.BLUE))));
        Intent editor = shadowOf(home).getNextStartedActivity();
        final PipPhotoActivity activity = Robolectric.buildActivity(PipPhotoActivity.class, editor).setup().get();
        final PanZoomViewDraw mask = activity.findViewById(R.id.ivMaskImage);
        waitFor(() -> mask.getImageBitmap() != null);
        return activity;
    }

    /**
     * Clicks the item at a position of a RecyclerView, or the view inside it with the given id.
     */
    protected static void clickItem(RecyclerView recyclerView, int position, int viewId) {
        frame();
        View item = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        frame();
    }

    /**
     * No active network from now on.
     */
    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Clicks a view of the dialog shown last.
     */
    protected static void clickInLatestDialog(int viewId) {
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        frame();
    }

    /**
     * Runs the main looper until the condition holds, for answers that arrive from other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            frame();
        }
    }
}
