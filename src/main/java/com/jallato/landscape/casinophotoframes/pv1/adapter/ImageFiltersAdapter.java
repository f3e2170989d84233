/*
 * Shows filter previews: each ThumbnailItem supplies a ready-made bitmap and the Filter it
 * previews. One selected index, starting at 0, is painted with a white background. A click on an
 * unselected item hands its Filter to the listener first, then stores the new position and rebinds
 * all items so the highlight moves.
 */
package com.jallato.landscape.casinophotoframes.pv1.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class ImageFiltersAdapter extends RecyclerView.Adapter<ImageFiltersAdapter.MyViewHolder>{

    private List<ThumbnailItem> thumbnailItemList;
    private ThumbnailsAdapterListener listener;
    private int selected_position = 0;

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    public ImageFiltersAdapter( List<ThumbnailItem> thumbnailItemList,ThumbnailsAdapterListener listener) {
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_image_item, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.image.setBackgroundColor(selected_position == i ? Color.WHITE : Color.TRANSPARENT);

        final ThumbnailItem thumbnailItem = thumbnailItemList.get(myViewHolder.getAdapterPosition());

        // The preview bitmap is produced before it reaches the adapter, so binding only sets it
        // and no filter runs here.
        myViewHolder.image.setImageBitmap(thumbnailItem.image);

        myViewHolder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stale holders and repeat clicks on the selected item are ignored, so a filter is
                // passed on only when the choice changes.
                if (myViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION
                        || myViewHolder.getAdapterPosition() == selected_position) {
                    return;
                }
                // The listener receives the filter before the highlight moves. With a null
                // listener, only the highlight changes.
                if (listener != null) {
                    listener.onFilterSelected(thumbnailItem.filter);
                }
                selected_position = myViewHolder.getAdapterPosition();
                // updating current item
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }

    /**
     * Holds the image view of one list_image_item row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        final ImageFiltersAdapter adapter;

        MyViewHolder( ImageFiltersAdapter adapter,View view) {
            super(view);
            this.adapter=adapter;
            image = view.findViewById(R.id.image_item);
        }

    }
}
