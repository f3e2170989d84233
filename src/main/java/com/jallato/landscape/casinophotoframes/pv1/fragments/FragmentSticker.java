package com.jallato.landscape.casinophotoframes.pv1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.adapter.ImageUrlAdapter;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;
import com.jallato.landscape.casinophotoframes.pv1.listener.StickerSelectedListener;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StickerData;
import com.jallato.landscape.casinophotoframes.pv1.rest.tables.Stickers;

import java.util.ArrayList;

/**
 * One sticker category as a grid. A tap saves the sticker to the Stickers table, unless the
 * stickers shown are saved ones already, and hands its address to the listener.
 */
public class FragmentSticker extends Fragment {

    private StickerSelectedListener stickerSelectedListener;
    private StickerData.NormalStickerSub stickerCategory;
    private boolean isSaved;
    private boolean isLandScape;

    public FragmentSticker() {
    }

    public FragmentSticker(StickerSelectedListener stickerSelectedListener, StickerData.NormalStickerSub stickerCategory,
                           boolean isSaved, boolean isLandScape) {
        this.stickerSelectedListener = stickerSelectedListener;
        this.stickerCategory = stickerCategory;
        this.isSaved = isSaved;
        this.isLandScape = isLandScape;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-created by the framework without its category: StickerFragment closes the pages.
        if (stickerCategory == null) {
            return;
        }
        final ArrayList<StickerData.NormalStickerSub.SubStickerData> stickerImages = stickerCategory.getStickerImages();
        ArrayList<String> urls = new ArrayList<>();
        for (StickerData.NormalStickerSub.SubStickerData sticker : stickerImages) {
            urls.add(sticker.getStickerImage());
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), isLandScape ? 6 : 4));
        recyclerView.setAdapter(new ImageUrlAdapter(urls, new ItemClickListener() {
            @Override
            public void onClickRecyclerViewItem(int pos) {
                StickerData.NormalStickerSub.SubStickerData sticker = stickerImages.get(pos);
                if (!isSaved) {
                    new Stickers().insert(getContext(), sticker);
                }
                stickerSelectedListener.onStickerSelected(sticker.getStickerImage());
            }
        }));
    }
}
