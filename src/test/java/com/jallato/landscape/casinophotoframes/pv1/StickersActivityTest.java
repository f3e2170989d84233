/*
 * This test builds StickersActivity with no intent. It checks that the activity shows one tab per
 * sticker asset folder and that tapping a sticker returns it as the result. The result carries the
 * folder in "sname" and the file in "sticker". Opening that asset path proves the pair names a
 * real file.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallato.landscape.casinophotoframes.pv1.activities.StickersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StickersActivityTest extends AppTest {

    @Test
    public void folderTabsAndATapReturnsTheSticker() throws Exception {
        StickersActivity stickers = Robolectric.buildActivity(StickersActivity.class).setup().get();
        frame();
        TabLayout tabs = stickers.findViewById(R.id.my_tab_layout);
        // Four folders, so four tabs; the fourth is "flower".
        assertEquals(4, tabs.getTabCount());
        assertEquals("flower", tabs.getTabAt(3).getText().toString());

        ViewPager pager = stickers.findViewById(R.id.my_viewpager);
        // The pager's first child is the grid of the first tab.
        GridView grid = (GridView) pager.getChildAt(0);
        grid.getChildAt(0).findViewById(R.id.frameimage).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        Intent result = shadowOf(stickers).getResultIntent();
        assertEquals("heart", result.getStringExtra("sname"));
        // The returned folder and file name together must resolve to an asset that opens.
        assertNotNull(stickers.getAssets().open(result.getStringExtra("sname") + "/" + result.getStringExtra("sticker")));
    }
}
