/*
 * Tests for the apps hub and its house ads, run against the stub server with a freshly launched
 * home screen. homeWithAds launches the app and returns once the home ads have arrived, and
 * tabsFilled waits until the hub's tabs have loaded. The first test presses the hub button
 * repeatedly and checks the full-screen ad styles it cycles through. The other two tests check the
 * hub's tabs, banner and install links, both online and offline from a saved copy. AdsManager's
 * counters are static and carry over between screens within a test; the base class sets them back
 * to zero after each test.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.activities.AppsHubActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.FullScreenAdActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.FullScreenAdBasic;
import com.jallato.landscape.casinophotoframes.pv1.activities.FullScreenAdGradient;
import com.jallato.landscape.casinophotoframes.pv1.activities.FullScreenAdRoundRect;
import com.jallato.landscape.casinophotoframes.pv1.activities.MainActivity;
import com.jallato.landscape.casinophotoframes.pv1.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

public class AppsHubTest extends AppTest {

    /**
     * A visible bottom ad layout is the sign that the home ad data has arrived and been applied.
     * The hub and full-screen ad tests read that data, so they cannot start earlier.
     */
    private static MainActivity homeWithAds() throws Exception {
        final MainActivity home = AppTest.<MainActivity>launch().get();
        waitFor(() -> home.findViewById(R.id.layoutAdBottom).getVisibility() == View.VISIBLE);
        return home;
    }

    /**
     * The tab count stays at zero until the hub's data comes back from another thread. The extra
     * frame after waitFor lets the pending layout run, so the tabs and pager pages exist before
     * the test reads them.
     */
    private static TabLayout tabsFilled(AppsHubActivity hub) throws Exception {
        final TabLayout tabs = hub.findViewById(R.id.tabViewPagerApps);
        waitFor(() -> tabs.getTabCount() > 0);
        frame();
        return tabs;
    }

    @Test
    public void hubButtonShowsHouseAdsInTurnThenTheHub() throws Exception {
        MainActivity home = homeWithAds();
        // The first press opens the hub directly, with no ad in between.
        home.findViewById(R.id.iv_app_hub).performClick();
        assertEquals(AppsHubActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The second press starts a Basic full-screen ad instead of the hub.
        home.findViewById(R.id.iv_app_hub).performClick();
        Intent adIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenAdBasic.class.getName(), adIntent.getComponent().getClassName());
        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, adIntent).setup().get();
        assertEquals("Puzzle Time", ((TextView) ad.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Slide the tiles into place", ((TextView) ad.findViewById(R.id.txtDescription2)).getText().toString());
        ad.findViewById(R.id.btnClose).performClick();
        // Closing the ad finishes it with result code 800.
        assertEquals(800, shadowOf(ad).getResultCode());

        // Handing that result back to the home screen starts the hub, so here the ad sits between
        // the press and the hub.
        shadowOf(home).receiveResult(adIntent, 800, null);
        assertEquals(AppsHubActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The next two presses show the other two styles, Gradient and then RoundRect, in that
        // order. Each is also set up so that its onCreate runs with the intent the home screen
        // built.
        for (Class<?> style : new Class<?>[]{FullScreenAdGradient.class, FullScreenAdRoundRect.class}) {
            home.findViewById(R.id.iv_app_hub).performClick();
            Intent styled = shadowOf(home).getNextStartedActivity();
            assertEquals(style.getName(), styled.getComponent().getClassName());
            Robolectric.buildActivity(style.asSubclass(android.app.Activity.class), styled).setup();
        }

        // Built with only a resultCode extra, this ad shows the same first app, and its banner
        // opens that app's store page.
        FullScreenAdActivity next = Robolectric.buildActivity(FullScreenAdActivity.class, new Intent().putExtra("resultCode", 800)).setup().get();
        assertEquals("Puzzle Time", ((TextView) next.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Slide the tiles into place", ((TextView) next.findViewById(R.id.txtDescription2)).getText().toString());
        next.findViewById(R.id.imgAppBanner).performClick();
        assertEquals("market://details?id=com.example.puzzle", shadowOf(next).getNextStartedActivity().getDataString());
    }

    @Test
    public void hubShowsServerTabsBannerAndInstallLinks() throws Exception {
        homeWithAds();
        ActivityController<AppsHubActivity> controller = Robolectric.buildActivity(AppsHubActivity.class).setup();
        TabLayout tabs = tabsFilled(controller.get());
        assertEquals(5, tabs.getTabCount());
        assertEquals("Games", tabs.getTabAt(3).getText().toString());
        AppsHubActivity hub = controller.get();
        assertEquals("Puzzle Time", ((TextView) hub.findViewById(R.id.txtAppNamebanner)).getText().toString());

        // The circle ad is on the last of the three; a banner tap moves it on, to the first.
        controller.pause().resume();
        assertEquals(2, AdsManager.blinkAdsCountnew);
        // The banner link points at a different app from the circle ad.
        hub.findViewById(R.id.qctbanner).performClick();
        assertEquals("market://details?id=com.example.notes", shadowOf(hub).getNextStartedActivity().getDataString());
        // The circle ad opens a dialog first; only the dialog's open card starts the store page,
        // here for the first app.
        hub.findViewById(R.id.imgAd).performClick();
        clickInLatestDialog(R.id.cardopen);
        assertEquals("market://details?id=com.example.puzzle", shadowOf(hub).getNextStartedActivity().getDataString());

        ViewPager pager = hub.findViewById(R.id.viewpagerApps);
        // The pager's first page is a RecyclerView of that tab's apps.
        RecyclerView apps = (RecyclerView) pager.getChildAt(0);
        assertEquals(6, apps.getAdapter().getItemCount());
        // clickItem runs a frame before reading the holder; without it, position 0 may have no
        // view holder yet and the lookup returns null.
        clickItem(apps, 0, R.id.btnInstall);
        assertEquals("market://details?id=com.example.puzzle", shadowOf(hub).getNextStartedActivity().getDataString());

        // Re-created, as after a rotation, the hub loads and shows its tabs again.
        Bundle state = new Bundle();
        // The saved state feeds a new activity, as the system would after a rotation.
        controller.saveInstanceState(state);
        assertEquals(5, tabsFilled(Robolectric.buildActivity(AppsHubActivity.class).setup(state).get()).getTabCount());
    }

    @Test
    public void offlineHubUsesTheSavedCopy() throws Exception {
        // Files.copy is called without REPLACE_EXISTING, so it throws if the stored file already
        // exists. The path is resolved against the working directory.
        Files.copy(Paths.get("stubs/server/data/apps_hub.json"), FileUtil.getStoreAdFile(RuntimeEnvironment.getApplication()).toPath());
        // With no active network, the five tabs can only come from the file copied in above.
        offline();
        TabLayout tabs = tabsFilled(Robolectric.buildActivity(AppsHubActivity.class).setup().get());
        assertEquals(5, tabs.getTabCount());
        assertTrue(tabs.isShown());
    }
}
