/*
 * Feeds a RecyclerView of sticker thumbnails drawn from two sources: the static list
 * FacadeData.listLocalStickers, followed by the adapter's saved-sticker list. Any position below
 * the local list's size maps to a local path, and every later position maps to a saved sticker
 * offset by that size. Binding asks the ImageLoader singleton for a small thumbnail in the
 * background. A tap loads the full image synchronously, moves the stroke background from the
 * previous selection to the tapped view, and passes the path to the StickerSelectedListener. The
 * selection is kept both as a view reference and as a position, so reused rows redraw the stroke
 * correctly.
 */
package com.jallato.landscape.casinophotoframes.pv1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.listener.StickerSelectedListener;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FacadeData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StickerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * This adapter is responsible for displaying the local and the saved stickers
 */
public class StickerAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final DisplayImageOptions options;
    private final ArrayList<StickerData.NormalStickerSub.SubStickerData> savedStickersList;
    private final StickerSelectedListener stickerSelectedListener;
    /**
     * The ImageView that last received the visible stroke. A later successful tap resets this
     * view's background before stroking the new one.
     */
    private ImageView mSelectedView;
    /**
     * The position of the selected sticker, so that a recycled view shows the stroke only while
     * it is bound to that sticker.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Constructor contain
     *
     * @param context                The context of caller activity
     * @param saveSticker            List of sticker save locally
     * @param stickerSelectedListener The listener for event when user selected the sticker
     */
    public StickerAdapter(Context context, ArrayList<StickerData.NormalStickerSub.SubStickerData> saveSticker, StickerSelectedListener stickerSelectedListener) {
        this.context = context;
        this.savedStickersList = saveSticker;
        this.stickerSelectedListener = stickerSelectedListener;
        // Loading and failure placeholders are shown in the row until the thumbnail arrives.
        // Images are cached in memory and on disk, and are decoded as ARGB_8888 so sticker
        // transparency is kept.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_paint, parent, false);
        return new ViewHolder(itemView);
    }

    private void onBindViewHolder(final ViewHolder holder, int position) {
        // The background is set from selectedPosition on every bind because holders are reused.
        // Without this, a recycled row would keep the stroke of the sticker it showed before.
        holder.imageView.setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            mSelectedView = holder.imageView;
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path;
                Bitmap bitmap = null;
                // The position is read from the holder at click time rather than taken from the
                // bind argument, so a row that moved since binding still resolves to its current
                // sticker. Example: with 10 local stickers, position 12 gives saved sticker index
                // 2.
                if (holder.getAdapterPosition() < FacadeData.listLocalStickers.size()) {
                    path = FacadeData.listLocalStickers.get(holder.getAdapterPosition());
                } else {
                    path = savedStickersList.get(holder.getAdapterPosition() - FacadeData.listLocalStickers.size()).getStickerImage();
                }

                // The full image is loaded synchronously on the click's thread. An
                // OutOfMemoryError or any other exception only leaves bitmap null, which skips the
                // stroke change below.
                try {
                    bitmap = ImageLoader.getInstance().loadImageSync(path);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    if (mSelectedView != null) {
                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            drawable
                                    = context.getResources().getDrawable(R.drawable.stroke_invisible, null);
                        } else {
                            drawable
                                    = context.getResources().getDrawable(R.drawable.stroke_invisible);
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mSelectedView.setBackgroundDrawable(drawable);
                        } else {
                            mSelectedView.setBackground(drawable);
                        }
                    }
                    // Searching the clicked view for its own id returns that view itself, so the
                    // stroke moves to the tapped ImageView.
                    mSelectedView = view.findViewById(view.getId());
                    // Recording the position lets later binds put the stroke on this row even
                    // after its holder is reused.
                    selectedPosition = holder.getAdapterPosition();
                    Drawable drawable;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        drawable
                                = context.getResources().getDrawable(R.drawable.frame_stroke_visible, null);
                    } else {
                        drawable
                                = context.getResources().getDrawable(R.drawable.frame_stroke_visible);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mSelectedView.setBackgroundDrawable(drawable);
                    } else {
                        mSelectedView.setBackground(drawable);
                    }
                }
                // This runs whether or not the bitmap loaded, so the listener gets the path even
                // when the stroke stays where it was.
                stickerSelectedListener.onStickerSelected(path);
            }
        });

        try {

            String path;
            if (position < FacadeData.listLocalStickers.size()) {
                path = FacadeData.listLocalStickers.get(position);
            } else {
                path = savedStickersList.get(position - FacadeData.listLocalStickers.size()).getStickerImage();

            }

            // The thumbnail target size handed to the loader, in pixels.
            ImageSize mImageSize = new ImageSize(50, 50);

            // The loader works asynchronously, so the callback can arrive after this holder has
            // been rebound to another position.
            ImageLoader.getInstance().loadImage(path, mImageSize, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // A holder recycled for another sticker meanwhile keeps that one's image.
                        if (holder.getAdapterPosition() == position) {
                            holder.imageView.setImageBitmap(loadedImage);
                        }
                    } catch (Exception e) {

                    }

                }
            });
        } catch (OutOfMemoryError ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to this adapter's ViewHolder
        // always holds.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The local list is read from the static FacadeData on each call, so the count and the
        // position split in binding and clicks use its current size.
        return FacadeData.listLocalStickers.size() + savedStickersList.size();
    }

    /**
     * View holder container a image background
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
