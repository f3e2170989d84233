/*
 * Shows a tabbed sticker picker with one ViewPager page per sticker category, and fills an ad
 * container beside it. The owner supplies the selection listener, the category list and the
 * orientation flag through the constructor. onViewCreated installs the tab factory, builds one
 * FragmentSticker per category and attaches the pager to the tab strip, in that order. onStart
 * then loads a banner, trying ad providers in turn. The constructor state survives only because
 * the instance is retained; an instance the framework rebuilds has no list and removes itself.
 */
package com.jallato.landscape.casinophotoframes.pv1.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.listener.StickerSelectedListener;
import com.jallato.landscape.casinophotoframes.pv1.receiver.ConnectivityChangeReceiver;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StickerData;
import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class StickerFragment extends Fragment
{
    private ViewPager viewpager;
    private SmartTabLayout viewpager_tab;
    private FragmentActivity localActivity;
    private StickerSelectedListener stickerSelectedListener;
    /**
     * Sticker categories, where index i drives tab i and page i. It is null when the no-argument
     * constructor was used.
     */
    private ArrayList<StickerData.NormalStickerSub> listStickers;
    /**
     * Tab icon loading settings, built only in the three-argument constructor. They give a
     * placeholder while loading, a fallback image for empty or failed URLs, and memory and disk
     * caching.
     */
    private DisplayImageOptions options;
    /**
     * Selects the landscape tab layout and is passed on to every page.
     */
    private boolean isLandScape;
    /**
     * Banner container, hidden when offline or when ad setup throws.
     */
    private RelativeLayout adView;

    /**
     * The framework uses this constructor when it recreates the fragment. It leaves listStickers
     * null, which onViewCreated treats as the signal to remove the fragment.
     */
    public StickerFragment()
    {
    }

    public StickerFragment(StickerSelectedListener stickerSelectedListener, ArrayList<StickerData.NormalStickerSub> listStickers,
                           boolean isLandScape)
    {
        this.stickerSelectedListener = stickerSelectedListener;
        this.listStickers = listStickers;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        this.isLandScape = isLandScape;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        localActivity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Re-created by the framework, the fragment has no stickers to show, so it closes.
        if (listStickers == null)
        {
            // commitAllowingStateLoss lets the removal go through even after state was saved.
            // Returning here keeps the setup below from reading the null list.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }

        adView = view.findViewById(R.id.adView);
        viewpager_tab = view.findViewById(R.id.viewpager_tab);
        viewpager = view.findViewById(R.id.viewpager);
        // The tab factory has to be set before fillStickerData calls setViewPager, because that
        // call builds the tabs from it.
        loadStickers();
        fillStickerData();
        // Retaining the instance keeps the constructor-supplied list, listener and options across
        // configuration changes, so the fragment is not rebuilt through the no-argument
        // constructor.
        setRetainInstance(true);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Any exception here is swallowed, such as a null adView left by the early return in
        // onViewCreated.
        try
        {
            if(ConnectivityChangeReceiver.isConnected(getContext()))
                loadBannerAd(true, false);
            else
                adView.setVisibility(View.GONE);

        }catch (Exception e){}
    }

    // Falls back from the Facebook banner to AdMob, then to StartApp
    private void loadBannerAd(boolean isFb, boolean isAdmob)
    {
        try
        {
            // Each call picks one provider from the two flags. Each failure callback calls back in
            // with the next pair, going from (true,false) to (false,true) to (false,false), and
            // the last provider has no failure handler, so the chain ends there.
            if (isFb)
            {
                AdsManager.LoadFbNativeBannerAd(localActivity, adView, new NativeAdListener()
                {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        loadBannerAd(false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }
                });
            }
            else if(isAdmob)
            {
                adView.addView(AdsManager.setAdmobBanner(localActivity, new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        loadBannerAd(false, false);
                    }
                }));
            }
            else
            {
                adView.addView(AdsManager.setStartAppBanner(localActivity));
            }
        }catch (Exception e)
        {
            // A throw during setup hides the container instead of leaving an empty slot.
            adView.setVisibility(View.GONE);
        }
    }

    private void loadStickers()
    {
        // Every tab view comes from getTabView; the adapter argument is not used.
        viewpager_tab.setCustomTabView((container, position, adapter) -> getTabView(container, position));
        // All three callbacks are empty, so page changes trigger nothing here.
        viewpager_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
            }
        });
    }

    private View getTabView(ViewGroup container, int position)
    {
        View view;
        if (isLandScape)
        {
            view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon_landscape, container, false);
        } else
        {
            view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon, container, false);
        }

        ImageView tabImageView;
        TextView tabTextView;
        tabImageView = view.findViewById(R.id.imageView);
        tabTextView = view.findViewById(R.id.textView);
        // The category image name is appended to a fixed base URL. position always indexes
        // listStickers validly, because the adapter has one page per list entry.
        String imgUrl = "http://images.example/" + listStickers.get(position).getStickerCatImg();
        // Placeholders from options cover the loading and failure cases. The empty listener and
        // the null progress listener add no behaviour.
        ImageLoader.getInstance().displayImage(imgUrl, tabImageView, options, new SimpleImageLoadingListener()
        {

        }, null);
        tabTextView.setText(listStickers.get(position).getStickerCat());

        return view;
    }

    private void fillStickerData()
    {
        // Uses the child fragment manager because the pages live inside this fragment's view.
        AdapterSticker adapterSticker = new AdapterSticker(getChildFragmentManager());
        // Pages are added in list order, so tab i, page i and listStickers.get(i) line up. An
        // empty list gives a pager with no pages.
        for (int i = 0; i < listStickers.size(); i++)
        {
            // All pages share one title string; the visible tab text comes from getTabView, not
            // from getPageTitle.
            adapterSticker.addFragmentSticker(getFragment(i), "FragmentSticker");
        }
        viewpager.setAdapter(adapterSticker);
        viewpager_tab.setViewPager(viewpager);
    }

    private Fragment getFragment(int count)
    {
        // Every page gets the same listener, so a sticker picked on any page reports straight to
        // this fragment's owner.
        return new FragmentSticker(stickerSelectedListener, listStickers.get(count), false, isLandScape);
    }

    /**
     * Pager adapter over fragments built in advance and kept in two parallel lists, so one
     * position indexes both a page and its title.
     */
    static class AdapterSticker extends FragmentPagerAdapter
    {
        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

        @Override
        public Fragment getItem(int position)
        {
            // Returns the stored instance rather than creating a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        void addFragmentSticker(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }

        AdapterSticker(FragmentManager fm)
        {
            super(fm);
        }
    }
}
