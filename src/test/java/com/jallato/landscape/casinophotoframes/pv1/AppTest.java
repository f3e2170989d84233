package com.jallato.landscape.casinophotoframes.pv1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.nostra13.universalimageloader.core.ImageLoader;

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

import java.time.Duration;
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

    @After
    public void resetProcessState() {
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
