/*
 * Lists backgrounds from BGModel thumbnails and tracks one selected index, which paints that
 * item's background white and every other item transparent. Items below PIPFrameDimensions.bgCount
 * are bundled assets loaded with Glide, and later items are loaded with Picasso from their thumb
 * value with a placeholder. A click on an unselected item stores its position, rebinds all items
 * and then notifies the optional BackgroundAdapterListener. setSelected_position moves the
 * highlight without notifying.
 */
package com.jallato.landscape.casinophotoframes.pv1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.model.BGModel;
import com.jallato.landscape.casinophotoframes.pv1.model.PIPFrameDimensions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageBackgroundAdapter extends RecyclerView.Adapter<ImageBackgroundAdapter.MyViewHolder> {

    private Context context;

    private ArrayList<BGModel> bgModels;
    /**
     * Starts at 0, so the first item is highlighted before any click.
     */
    private int selected_position = 0;

    public void setClickListener(BackgroundAdapterListener clickListener) {
        this.clickListener = clickListener;
    }

    private BackgroundAdapterListener clickListener;

    public ImageBackgroundAdapter(Context context, ArrayList<BGModel> bgModels) {
        this.context = context;

        this.bgModels = bgModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_image_item, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.image.setBackgroundColor(selected_position == i ? Color.WHITE : Color.TRANSPARENT);

        final BGModel image = bgModels.get(i);

        // With bgCount 5, items 0 to 4 come from assets and item 5 onward from their thumb value.
        if (i < PIPFrameDimensions.bgCount) {

            // In this branch, thumb is read as a path relative to the app's assets folder.
            Glide.with(context).load(Uri.parse("file:///android_asset/" + image.thumb)).into(myViewHolder.image);
        } else {

            Picasso.get()
                    .load(image.thumb)
                    .placeholder(R.drawable.noimg_general)
                    .into(myViewHolder.image);

        }

        myViewHolder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores clicks on a holder that is no longer bound to an item and repeat clicks
                // on the current selection, so the listener fires only on a real change.
                if (myViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION
                        || myViewHolder.getAdapterPosition() == selected_position) {
                    return;
                }
                // Rebinding every item clears the old highlight and draws the new one in a single
                // pass.
                selected_position = myViewHolder.getAdapterPosition();
                // updating current item
                notifyDataSetChanged();

                if (clickListener != null) {
                    clickListener.onBackgroundSelected(selected_position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return bgModels.size();
    }

    /**
     * Highlights item i and rebinds all items. Unlike a click, it does not call the listener, and
     * it accepts any value, including the current one.
     */
    public void setSelected_position(int i) {

        selected_position = i;
        notifyDataSetChanged();
    }


    public interface BackgroundAdapterListener {
        public void onBackgroundSelected(int position);
    }

    /**
     * Holds the image view of one list_image_item row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        final ImageBackgroundAdapter adapter;

        MyViewHolder( ImageBackgroundAdapter adapter,View view) {
            super(view);
            this.adapter=adapter;
            image = view.findViewById(R.id.image_item);
        }

    }
}
