package com.jallato.landscape.casinophotoframes.pv1.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.adapter.ImageFiltersAdapter;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's filter strip: one thumbnail of the photo per filter, the unchanged photo first.
 */
public class ImageFilterFragment extends Fragment implements ImageFiltersAdapter.ThumbnailsAdapterListener {

    private static final Filter[] FILTERS = {
            new Filter("Normal", 0, 1f, 1f, 0),
            new Filter("Bright", 40, 1f, 1f, 0),
            new Filter("Contrast", 0, 1.6f, 1f, 0),
            new Filter("Mono", 0, 1.1f, 0f, 0),
            new Filter("Warm", 10, 1f, 1.2f, Color.argb(80, 255, 143, 0)),
            new Filter("Cool", 0, 1f, 0.9f, Color.argb(80, 0, 145, 234))};

    private final List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    private ImageFiltersAdapter adapter;
    private FiltersListFragmentListener listener;

    public interface FiltersListFragmentListener {
        void onFilterSelected(Filter filter);
    }

    public void setListener(FiltersListFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ImageFiltersAdapter(thumbnailItemList, this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Rebuilds the thumbnails from a new photo.
     */
    public void prepareThumbnail(Bitmap bitmap) {
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 100, Math.max(1, 100 * bitmap.getHeight() / bitmap.getWidth()), false);
        thumbnailItemList.clear();
        for (Filter filter : FILTERS) {
            ThumbnailItem item = new ThumbnailItem();
            item.filter = filter;
            item.image = filter.processFilter(thumbnail.copy(Bitmap.Config.ARGB_8888, true));
            thumbnailItemList.add(item);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFilterSelected(Filter filter) {
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
    }
}
