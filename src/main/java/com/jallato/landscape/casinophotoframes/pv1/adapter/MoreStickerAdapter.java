/*
 * Supplies cells for sticker files stored in one assets folder. Each file is decoded synchronously
 * when its cell is requested, and clicks are reported by position to the optional
 * ItemClickListener. Every call inflates a new sticker_imageview layout, and getItem and getItemId
 * both return the position.
 */
package com.jallato.landscape.casinophotoframes.pv1.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MoreStickerAdapter extends BaseAdapter {
    private static final BitmapFactory.Options BITMAP_FACTORY_OPTIONS
            = new BitmapFactory.Options();

    static {
        // RGB_565 takes 2 bytes per pixel instead of 4, which halves decode memory, and it stores
        // no alpha channel.
        BITMAP_FACTORY_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
    }
    private ItemClickListener clickListener;
    private final AssetManager assetManager;
    private ArrayList<String> dataSticker;
    private String stickerName;
    private LayoutInflater inflater;

    public MoreStickerAdapter(Context c, String stickerName, ArrayList<String> dataThumb) {

        this.stickerName = stickerName;
        dataSticker = dataThumb;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assetManager = c.getAssets();

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener= clickListener;
    }

    @Override
    public int getCount() {
        return this.dataSticker.size();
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

        // A new view is inflated on every call; convertView is not read.
        View vi = inflater.inflate(R.layout.sticker_imageview, null);

        ImageView image = vi.findViewById(R.id.frameimage);

        // With an empty list no asset is opened and the image stays blank, though getCount is then
        // 0, so no cells are requested.
        if (dataSticker.size() > 0) {
            try {
                // Files live under a folder named by stickerName: stickerName "party" and file
                // "a.png" open the asset path party/a.png.
                InputStream stickerStream = assetManager.open(stickerName + "/" + dataSticker.get(position));
                // Decodes on the calling thread for each cell request. A null result from
                // decodeStream leaves the image blank.
                image.setImageBitmap(BitmapFactory.decodeStream(stickerStream, null, BITMAP_FACTORY_OPTIONS));
                stickerStream.close();
            } catch (IOException e) {
                // A missing or unreadable asset is logged with its message, the cell stays blank,
                // and the click listener is still attached.
                Log.e("IO Error ", e.getMessage());
            }
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks report the position even when the image failed to load, and they are
                // ignored while no listener is set.
                if (clickListener != null) {
                    clickListener.onClickRecyclerViewItem(position);
                }

            }
        });

        return vi;
    }

}
