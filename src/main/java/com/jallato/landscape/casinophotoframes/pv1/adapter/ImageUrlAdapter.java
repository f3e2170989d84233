/*
 * Binds each string in the list to an ImageView using Universal Image Loader's shared instance,
 * which AppController initialises at startup. A tap reports the holder's current adapter position
 * to the ItemClickListener, and callers such as BGFragment use that position to index their own
 * parallel list.
 */
package com.jallato.landscape.casinophotoframes.pv1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of images loaded from addresses; a tap reports the item's position.
 */
public class ImageUrlAdapter extends RecyclerView.Adapter<ImageUrlAdapter.ViewHolder> {

    /**
     * Held as passed in, not copied; getItemCount reads its size on each call.
     */
    private final List<String> imageUrls;
    private final ItemClickListener clickListener;

    public ImageUrlAdapter(List<String> imageUrls, ItemClickListener clickListener) {
        this.imageUrls = imageUrls;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_paint, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // displayImage is called again on every bind, so a recycled holder gets the new item's
        // image.
        ImageLoader.getInstance().displayImage(imageUrls.get(position), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, not at bind time, so it stays correct after
                // items shift.
                clickListener.onClickRecyclerViewItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // R.id.imageView must be present in R.layout.adapter_paint, or binding fails on a null
            // view.
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
