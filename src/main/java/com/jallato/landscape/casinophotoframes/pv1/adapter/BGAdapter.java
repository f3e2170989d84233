/*
 * Lists background images for selection. The shared local paths in FacadeData.listLocalBgs come
 * first and subFramesList follows them, so position p maps to listLocalBgs[p] when p is below that
 * list's size and to subFramesList[p - size] otherwise. Binding draws each thumbnail through the
 * Universal Image Loader singleton, shows a progress bar while it loads, and marks the selected
 * item with a stroke background. A click loads the full image synchronously, moves the stroke to
 * the clicked view when that load succeeded, and then reports the position and path to
 * BGSelectedListener.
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
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.listener.BGSelectedListener;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FacadeData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FrameData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class BGAdapter extends RecyclerView.Adapter<BGAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<FrameData.SubFrameData> subFramesList;
    private final BGSelectedListener bgSelectedListener;
    private final DisplayImageOptions options;
    /**
     * The image view that currently shows the selection stroke. A click clears this view's stroke
     * before drawing it on the clicked one, and binding repoints it when the selected position
     * lands in a recycled holder.
     */
    private ImageView mSelectedView;
    /**
     * The position of the selected item, so that a recycled view shows the stroke only while it
     * is bound to that item.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * subFramesList is stored as given, not copied. getItemCount reads its size together with
     * FacadeData.listLocalBgs, so both lists need their contents before the adapter is attached.
     */
    public BGAdapter(Context context,
                     ArrayList<FrameData.SubFrameData> subFramesList,
                     BGSelectedListener bgSelectedListener) {

        this.context = context;
        this.subFramesList = subFramesList;
        this.bgSelectedListener = bgSelectedListener;

        // Thumbnails show a loading drawable while they are fetched and a no-image drawable for an
        // empty or failed URI. They are cached in memory and on disk, rotated by their EXIF data,
        // and decoded as 32-bit ARGB.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.frames_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Recycled holders keep the background of their previous item, so every bind resets it:
        // the stroke is visible only on the selected position and hidden everywhere else.
        holder.getImageView().setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            // When the selected item is rebound into a different holder, the reference follows it,
            // so the next click clears the stroke on the view that now shows it.
            mSelectedView = holder.getImageView();
        }
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String frameImagePath;
                // The mapping matches the binding code below. With 3 local backgrounds, position 2
                // reads listLocalBgs[2] and position 5 reads subFramesList[2].
                if (position < FacadeData.listLocalBgs.size()) {
                    frameImagePath = FacadeData.listLocalBgs.get(position);
                } else {
                    frameImagePath = subFramesList.get(position - FacadeData.listLocalBgs.size()).getFrameImage();
                }
                Bitmap frameBitmap = null;
                try {

                    // Loads the full image synchronously on the UI thread that delivers the click.
                    // The bitmap only decides whether the stroke moves; the listener gets the
                    // path, not the bitmap. Memory errors and other failures are printed and leave
                    // frameBitmap null.
                    frameBitmap = ImageLoader.getInstance().loadImageSync(frameImagePath);
                } catch (OutOfMemoryError e) {

                    e.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // The stroke moves only when the image loaded. On a failed load the old selection
                // stays highlighted, but the listener below is still told about the click.
                if (frameBitmap != null) {
                    if (mSelectedView != null) {
                        Drawable drawable;

                        // The getDrawable overload that takes a theme exists from API 23, so older
                        // versions use the single-argument form. Likewise, setBackground needs API
                        // 16 and older versions fall back to setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            drawable = context.getResources().getDrawable(R.drawable.stroke_invisible, null);
                        } else {
                            drawable = context.getResources().getDrawable(R.drawable.stroke_invisible);
                        }
                        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            mSelectedView.setBackgroundDrawable(drawable);
                        } else {
                            mSelectedView.setBackground(drawable);
                        }
                    }

                    // findViewById on the clicked view with that view's own id returns the view
                    // itself, so this is the clicked ImageView.
                    mSelectedView = v.findViewById(v.getId());
                    // Taken from the holder so that later binds draw the stroke on whichever
                    // holder shows this item.
                    selectedPosition = holder.getAdapterPosition();
                    if (mSelectedView != null) {
                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            drawable = context.getResources().getDrawable(R.drawable.frame_stroke_visible, null);
                        } else {
                            drawable = context.getResources().getDrawable(R.drawable.frame_stroke_visible);
                        }
                        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                            mSelectedView.setBackgroundDrawable(drawable);
                        } else {

                            mSelectedView.setBackground(drawable);
                        }
                    }
                }
                // Runs on every click, whether or not the image loaded; the last argument is false
                // on this path.
                bgSelectedListener.onBGSelected(holder.getAdapterPosition(), frameImagePath, false);
            }
        });

        // Binding errors, including memory errors, are printed instead of thrown, so one bad item
        // does not stop the list from binding.
        try {

            String frameImagePath;
            if (holder.getAdapterPosition() < FacadeData.listLocalBgs.size()) {
                frameImagePath = FacadeData.listLocalBgs.get(holder.getAdapterPosition());
            } else {
                frameImagePath = subFramesList.get(holder.getAdapterPosition() - FacadeData.listLocalBgs.size()).getFrameImage();
            }

            // Shows the progress bar when loading starts and hides it on failure or completion.
            // Any exception from the holder's views inside these callbacks is swallowed.
            ImageLoader.getInstance().displayImage(frameImagePath, holder.getImageView(), options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    try {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    try {
                        holder.progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        holder.getProgressBar().setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }

            }, null);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 local backgrounds and 10 remote sub-frames give 13 items.
        return (FacadeData.listLocalBgs.size() + subFramesList.size());
    }

    /**
     * Looks up the image view and progress bar of frames_adapter_item once per holder, so binding
     * does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ProgressBar progressBar;

        ImageView getImageView() {
            return imageView;
        }

        ProgressBar getProgressBar() {
            return progressBar;
        }

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
