/*
 * Builds a tabbed sticker picker. At creation it lists the four asset folders heart, love, emoji
 * and flower, and for each folder that holds files it adds a FragmentChild page whose arguments
 * carry the folder name and the file names. addPage appends the fragment to ViewPagerAdapter,
 * binds the tabs to the pager, moves to the new last page and names that tab through
 * setupTabLayout, so pages are labelled in the order they are added. selectedPosition follows the
 * current page through tab clicks and labelling.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.jallato.landscape.casinophotoframes.pv1.BaseActivity;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.stickermodel.FragmentChild;
import com.jallato.landscape.casinophotoframes.pv1.stickermodel.ViewPagerAdapter;
import com.jallato.landscape.casinophotoframes.pv1.utils.NetworkHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class StickersActivity extends BaseActivity {
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the current page, updated on tab selection and in setupTabLayout.
     */
    int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_stickers);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        String[] heart = null;
        String[] love = null;
        String[] emoji = null;
        String[] flower = null;

        // Opened here but read only in the error path.
        SharedPreferences adsData = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);

        viewPager = findViewById(R.id.my_viewpager);
        tabLayout = findViewById(R.id.my_tab_layout);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);


        // The ViewPagerOnTabSelectedListener superclass already moves the pager. The extra
        // setCurrentItem repeats that, and the next line captures the resulting position.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                viewPager.setCurrentItem(tab.getPosition());
                selectedPosition = viewPager.getCurrentItem();
                Log.d("Selected", "Selected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                Log.d("Unselected", "Unselected " + tab.getPosition());
            }
        });

        try {

            // Every folder is listed before any page is added, so a failure in any list call
            // leaves no pages yet.
            heart = getAssets().list("heart");
            love = getAssets().list("love");
            emoji = getAssets().list("emoji");
            flower = getAssets().list("flower");

            if (heart.length > 0) {
               addPage("heart",new ArrayList<String>(Arrays.asList(heart)));
            }
            if (love.length > 0) {
                addPage("love",new ArrayList<String>(Arrays.asList(love)));
            }
            if (emoji.length > 0) {
                addPage("emoji",new ArrayList<String>(Arrays.asList(emoji)));
            }
            if (flower.length > 0) {
                addPage("flower",new ArrayList<String>(Arrays.asList(flower)));
            }

            // Each addPage leaves the pager on the newest page, and this returns it to the first.
            // With four non-empty folders the pager sits on flower at index 3 and moves back to
            // heart at 0.
            viewPager.setCurrentItem(0);
            if (!NetworkHelper.isOnline(StickersActivity.this)) {
            }


        } catch (IOException e) {
            e.printStackTrace();
            // Only the heart stickers are shown when a later folder fails to list.
            if (heart != null && heart.length > 0) {
                // No page exists at this point, so this heart page becomes the only tab.
                addPage("heart",new ArrayList<String>(Arrays.asList(heart)));
            }
            viewPager.setCurrentItem(0);
            if (!NetworkHelper.isOnline(StickersActivity.this)) {
                adsData.getInt("banner_ad_provider", 0);
                if (adsData.getInt("banner_ad_provider", 0) == 2) {

                }
            }
        }


    }

    /**
     * The title and file names travel to the fragment as arguments under the keys "stickerName"
     * and "array".
     */
    public void addPage(String title, ArrayList<String> items){
        Bundle bundle = new Bundle();
        bundle.putString("stickerName",title );
        bundle.putStringArrayList("array",items);

        FragmentChild fragmentChild = new FragmentChild();
        fragmentChild.setArguments(bundle);
        adapter.addFrag(fragmentChild,title);
        adapter.notifyDataSetChanged();
        int count = adapter.getCount();
        if(count > 0) {
            // setupWithViewPager rebuilds the tabs from the adapter's pages, so calling it after
            // every add keeps the tab count in step with the pages.
            tabLayout.setupWithViewPager(viewPager);
        }
        // Moves to the page just added so setupTabLayout labels the right tab. After the third add
        // the count is 3, so index 2 is selected.
        viewPager.setCurrentItem(adapter.getCount() - 1);
        setupTabLayout(title);


    }

    /**
     * Relies on addPage having just moved the pager to the new page; getTabAt returns null if
     * there is no tab at that index.
     */
    public void setupTabLayout(String title){
        selectedPosition = viewPager.getCurrentItem();
        TabLayout.Tab tabOne = tabLayout.getTabAt(selectedPosition);
        tabOne.setText(title);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Replaces the orientation in the received configuration with portrait before the
        // superclass handles it.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the picker.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
