/*
 * Renders frame choices over a bitmap supplied at construction and keeps one selected index, which
 * colours that whole item white. A click on a different item updates the index, rebinds all items
 * and then passes the index to the optional ItemClickListener. setSelected_position moves the
 * highlight without calling the listener. blur produces a Gaussian-blurred bitmap with
 * RenderScript.
 */
package com.jallato.landscape.casinophotoframes.pv1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;
import com.jallato.landscape.casinophotoframes.pv1.model.PIPModel;

import java.util.ArrayList;

/**
 * Each item stacks a numbered frame asset over the same background bitmap. pipModels supplies
 * only the item count.
 */
public class ImagePipAdapter extends RecyclerView.Adapter<ImagePipAdapter.MyViewHolder> {
    /**
     * 25 is the largest radius that ScriptIntrinsicBlur accepts.
     */
    private static final float BLUR_RADIUS = 25.0f;
    private Context context;

    private ArrayList<PIPModel> pipModels;
    private ItemClickListener clickListener;
    /**
     * The bitmap drawn under every item; it is stored as given.
     */
    Bitmap bmp;
    private int selected_position = 0;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ImagePipAdapter(Context context, ArrayList<PIPModel> pipModels, Bitmap bmp) {
        this.context = context;
        this.pipModels = pipModels;
        this.bmp = bmp;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_image_item, viewGroup, false));

    }


    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        // The highlight goes on the whole item view rather than one image, so it frames both
        // stacked layers.
        myViewHolder.itemView.setBackgroundColor(selected_position == i ? Color.WHITE : Color.TRANSPARENT);

        // Position 3, for example, loads pip/frame/frame3.png from the assets, so an asset has to
        // exist for each index below getItemCount.
        Glide.with(context).load(Uri.parse("file:///android_asset/pip/frame" + "/frame"
                + myViewHolder.getAdapterPosition()
                + ".png")).into(myViewHolder.
                iv_img);

        // Glide loads the in-memory bitmap straight into the lower layer of each item.
        Glide.with(context).load(bmp).into(myViewHolder.iv_bg);

        myViewHolder.iv_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Stale holders and repeat clicks on the selected item are ignored, so the
                // listener fires only on a real change.
                if (myViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION
                        || myViewHolder.getAdapterPosition() == selected_position) {
                    return;
                }
                selected_position = myViewHolder.getAdapterPosition();
                // updating current item
                notifyDataSetChanged();

                if (clickListener != null) {
                    clickListener.onClickRecyclerViewItem(selected_position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return pipModels.size();
    }

    /**
     * Highlights item i and rebinds all items without calling the listener.
     */
    public void setSelected_position(int i) {

        selected_position = i;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img,iv_bg;
        final ImagePipAdapter adapter;

        MyViewHolder(ImagePipAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            iv_img = view.findViewById(R.id.image_item);
            iv_bg = view.findViewById(R.id.image_bg);
        }

    }

    /**
     * Returns null for null input. The blur reads the input allocation and writes the allocation
     * backed by outputBitmap, and the result is copied into that bitmap before the RenderScript
     * context is destroyed. U8_4 means four 8-bit channels per pixel, the layout of ARGB_8888
     * bitmaps.
     */
    public Bitmap blur(Bitmap image) {
        if (null == image) return null;

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        RenderScript renderScript = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        renderScript.destroy();
        return outputBitmap;
    }
}
