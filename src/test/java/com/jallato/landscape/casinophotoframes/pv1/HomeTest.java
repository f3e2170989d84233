/*
 * Robolectric tests drive MainActivity through launch, house ads, an offline start, the version
 * check, drawer actions and camera permission handling, and check views, dialogs, toasts and
 * started intents. They build on AppTest helpers and read static state in AdsManager and
 * DataModel, which persists across activity instances within a test. launchWithAds grants
 * permissions, launches, then holds until the bottom ad bar is visible, so ad data is in place
 * before a test inspects it. Delayed promo rotation only runs when idleSeconds advances the main
 * looper's clock. One test points the proxy port at a second AppServer and restores it afterwards.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.activities.MainActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.ViewAlbumActivity;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiClient;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.DataModel;
import com.jallato.landscape.casinophotoframes.pv1.utils.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import stubserver.AppServer;

public class HomeTest extends AppTest {

    /**
     * Returns the controller, not the activity, so tests can drive pause and resume. In this
     * method, the bottom bar becoming VISIBLE is the only sign used that ad data has been applied.
     */
    private static ActivityController<MainActivity> launchWithAds() throws Exception {
        grantPermissions();
        ActivityController<MainActivity> controller = launch();
        final MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.layoutAdBottom).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Runs the main-looper tasks due within the given seconds and advances Robolectric's clock to
     * match. For example, idleSeconds(4) lets a task posted with a 4-second delay run.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void launcherShowsHomeScreenUnderAppController() throws Exception {
        // The type witness is needed because launch is generic and its result is used directly.
        MainActivity activity = AppTest.<MainActivity>launch().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertTrue(activity.findViewById(R.id.img_gallery).isShown());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
    }

    @Test
    public void houseAdsFromServerFillBottomBarAndPromo() throws Exception {
        ActivityController<MainActivity> controller = launchWithAds();
        MainActivity activity = controller.get();
        // The bottom bar holds one item per house ad, three in this data.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerViewAdBottom)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPromo).getVisibility());
        TextView promo = activity.findViewById(R.id.promo_button_text);
        assertEquals("Puzzle Time", promo.getText().toString());
        // The ad response is also saved to the home ad file; only that the file is non-empty is
        // checked here.
        assertTrue(FileUtil.getHomeAdFile(activity).length() > 0);

        // Each resume moves the blinking ad on, here to the last of the three.
        controller.pause().resume().pause().resume();
        // The static index is zero-based, so 2 is the third ad.
        assertEquals(2, AdsManager.blinkAdsCountnew);
        activity.findViewById(R.id.layoutPromo).performClick();
        // Four seconds lets the timed promo rotation pass, which changes the promo text to the
        // next ad.
        idleSeconds(4);
        assertEquals("Photo Notes", promo.getText().toString());
        // The promo click opened a confirm dialog. Confirming it opens the store page of the ad
        // shown when the click happened, not the one rotated in since.
        clickInLatestDialog(R.id.cardopen);
        assertEquals("market://details?id=com.example.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());

        // The ad image goes through the same confirm dialog and reaches the same store page.
        activity.findViewById(R.id.imgAd).performClick();
        clickInLatestDialog(R.id.cardopen);
        assertEquals("market://details?id=com.example.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoRotatesOffTheMainThreadAndAfterRecreation() throws Exception {
        // A thread-safe list is used because loader worker threads add to it while the test thread
        // reads it.
        final List<Boolean> iconLoadsOnMain = new CopyOnWriteArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // ImageLoader is a singleton, so it is destroyed before init for the recording
        // downloader's configuration to take effect.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new BaseImageDownloader(app) {
            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                // Records, for each network fetch of an icon, whether it ran on the main looper's
                // thread.
                iconLoadsOnMain.add(Looper.myLooper() == Looper.getMainLooper());
                return super.getStreamFromNetwork(imageUri, extra);
            }
        }).build());
        ActivityController<MainActivity> controller = launchWithAds();
        TextView promo = controller.get().findViewById(R.id.promo_button_text);
        idleSeconds(4);
        assertEquals("Photo Notes", promo.getText().toString());
        // Waiting for at least one fetch keeps the next assertion from passing on an empty list.
        waitFor(() -> !iconLoadsOnMain.isEmpty());
        assertFalse(iconLoadsOnMain.contains(true));

        // A new instance, as after a rotation, while the ads from before are still held.
        final MainActivity recreated = AppTest.<MainActivity>launch().get();
        // The ads from the first launch are still held in static fields, so the new activity must
        // show the promo from them.
        waitFor(() -> recreated.findViewById(R.id.layoutPromo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void offlineHomeUsesSavedAds() throws Exception {
        // The saved ad file is seeded from the server's data directory before going offline, so
        // the only ads the app can find are on disk.
        Files.copy(Paths.get("stubs/server/data/home_ads.json"), FileUtil.getHomeAdFile(RuntimeEnvironment.getApplication()).toPath());
        offline();
        MainActivity activity = AppTest.<MainActivity>launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAdBottom).getVisibility());
        // DataModel.fullAdData is filled from the saved file: three ads.
        assertEquals(3, DataModel.fullAdData.size());

        // With no connection, tapping the app hub shows the no-internet toast instead of opening
        // anything.
        activity.findViewById(R.id.iv_app_hub).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsNeverFillSoStepsGoOnToTheirNextScreenOrHouseAd() throws Exception {
        MainActivity activity = launchWithAds().get();
        // Ad loads in this build always report no fill, so the album tap goes straight on to
        // ViewAlbumActivity.
        activity.findViewById(R.id.img_album).performClick();
        assertEquals(ViewAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The exit dialog's native slot gets no ad, so it shows a house ad instead.
        activity.onBackPressed();
        View houseAd = ShadowDialog.getLatestDialog().findViewById(R.id.NativeContainar).findViewById(R.id.txtFreeApp);
        assertEquals("Puzzle Time", ((TextView) houseAd).getText().toString());
    }

    @Test
    public void newerServerVersionShowsUpdatePrompt() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // The launch-time version check sets the static isUpdateAvailable flag once the server
        // reports a newer version.
        waitFor(() -> AdsManager.isUpdateAvailable);
        // The prompt is checked for on resume, so a pause and resume is needed after the flag is
        // set.
        controller.pause().resume();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("New Version 2 Available", title.getText().toString());

        // The update button opens the store page for the app's own package.
        clickInLatestDialog(R.id.cardupdate);
        assertEquals("market://details?id=" + controller.get().getPackageName(), shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameServerVersionShowsNoPrompt() throws Exception {
        // Letting the launch-time check finish first keeps its late result from setting the flags
        // again after they are cleared.
        waitFor(() -> AdsManager.isUpdateAvailable);
        AdsManager.isUpdateAvailable = false;
        AdsManager.isUpdateDialogAvailable = false;
        Path data = Files.createTempDirectory("version");
        // A version file reporting version_code 1, which this test treats as the app's own
        // version.
        Files.write(data.resolve("version.json"), "{\"version\":[{\"version_code\":1}]}".getBytes());
        AppServer sameVersion = new AppServer(data);
        String port = System.getProperty("http.proxyPort");
        // start returns the new server's port, and that port becomes the proxy port for later
        // requests.
        System.setProperty("http.proxyPort", String.valueOf(sameVersion.start()));
        // Pooled connections still lead to the first server.
        ((OkHttpClient) ApiClient.getClient().callFactory()).connectionPool().evictAll();
        try {
            // Running Application.onCreate again repeats the version check, this time against the
            // new server.
            RuntimeEnvironment.getApplication().onCreate();
            OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
            // Once OkHttp has no running calls, frame() lets the response's main-thread work run
            // before the flags are read.
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            frame();
            assertFalse(AdsManager.isUpdateAvailable);
            assertFalse(AdsManager.isUpdateDialogAvailable);
        } finally {
            // Restoring the proxy port and evicting pooled connections again sends later requests
            // back to the first server.
            System.setProperty("http.proxyPort", port);
            ((OkHttpClient) ApiClient.getClient().callFactory()).connectionPool().evictAll();
            sameVersion.stop();
        }
    }

    @Test
    public void drawerSharesRatesShowsPolicyAndExits() throws Exception {
        MainActivity activity = launchWithAds().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Share asks for confirmation. The started activity is a chooser whose EXTRA_INTENT
        // carries text naming the app's package id.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        clickInLatestDialog(R.id.cardopen);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));

        // Rate uses the same confirm dialog, then opens the store page of this package.
        activity.findViewById(R.id.iv_rate).performClick();
        clickInLatestDialog(R.id.cardopen);
        assertEquals("market://details?id=com.jallato.landscape.casinophotoframes.pv1", shadowOf(activity).getNextStartedActivity().getDataString());

        // The privacy link opens directly, with no dialog.
        activity.findViewById(R.id.text_privacy).performClick();
        assertEquals("http://apps.example/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // Exit asks for confirmation, then starts ThankyouActivity.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_exit));
        clickInLatestDialog(R.id.cardopen);
        assertEquals(ThankyouActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCameraPermissionExplainsWhy() throws Exception {
        MainActivity activity = AppTest.<MainActivity>launch().get();
        activity.findViewById(R.id.img_camera).performClick();
        // The permission reply is delivered by hand, with request code 0 and a denial for CAMERA.
        // The activity answers with a dialog explaining why camera access is needed.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("access of camera"));
    }
}
