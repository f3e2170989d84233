/*
 * Supplies AdapterView cells that show each PIPModel thumbnail, loaded with Picasso. A click
 * reloads that thumbnail into the cell and calls ItemClickListener with the position only after
 * the load succeeds, so a failed load reports nothing. getItem and getItemId both return the
 * position itself.
 */
package com.jallato.landscape.casinophotoframes.pv1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;
import com.jallato.landscape.casinophotoframes.pv1.model.PIPModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreFramesAdapter extends BaseAdapter {

    private ItemClickListener clickListener;
    private final ArrayList<PIPModel> dataThumb;
    private final LayoutInflater inflater;
    private final Context context;


    public MoreFramesAdapter(Context c, ArrayList<PIPModel> dataThumb) {
        context = c;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataThumb = dataThumb;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener= clickListener;
    }

    @Override
    public int getCount() {
        return this.dataThumb.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View vi;
        final ViewHolder holder;

        // A new holder is built on every call, and the image view is looked up again whether or
        // not convertView is reused.
        holder = new ViewHolder(context);

        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on frameview's root are not
            // applied by a parent here.
            vi = inflater.inflate(R.layout.frameview, null);
            holder.image = vi
                    .findViewById(R.id.frameimage);
        } else {
            vi = convertView;
            holder.image = vi
                    .findViewById(R.id.frameimage);
        }

        // The placeholder shows until Picasso delivers the thumbnail; a recycled view starts a new
        // request for its new position.
        Picasso.get()
                .load(dataThumb.get(position).thumb)
                .placeholder(R.drawable.noimg_general)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only from this load's success callback, so a selection
                // happens only once the image is available.
                Picasso.get()
                        .load(dataThumb.get(position).thumb)
                        .into(holder.image, new PicassoLoadCallback());
            }

            class PicassoLoadCallback implements Callback {
                @Override
                public void onSuccess() {
                    // clickListener is called without a null check, so setClickListener has to run
                    // before a click can complete.
                    clickListener.onClickRecyclerViewItem(position);
                }

                @Override
                public void onError(Exception e) {

                }
            }
        });

        return vi;
    }

    /**
     * Carries the cell's image view for the current getView call and its click listener.
     */
    private class ViewHolder {
        Context context;

        private ViewHolder(Context context) {
            this.context = context;
        }

        public ImageView image;
    }
}
