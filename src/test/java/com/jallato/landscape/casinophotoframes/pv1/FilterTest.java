/*
 * Tests the editor's filter strip and its six entries. Tapping an entry changes the photo in the
 * mask, and each thumbnail shows its own filter on the picked photo. The strip must be opened and
 * laid out before the thumbnails or view holders can be read.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.activities.PipPhotoActivity;
import com.jallato.landscape.casinophotoframes.pv1.customImageView.PanZoomViewDraw;

import org.junit.Test;

public class FilterTest extends AppTest {

    /**
     * The cast assumes the thumbnail holds a BitmapDrawable. Its pixel is read at x = 10 on the
     * middle row.
     */
    private static int thumbnailPixel(RecyclerView strip, int position) {
        ImageView image = strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_item);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(10, bitmap.getHeight() / 2);
    }

    /**
     * The extra frame lays out the strip, so the view holders exist for the lookups that follow.
     */
    private static RecyclerView openFilterStrip(PipPhotoActivity editor) {
        editor.findViewById(R.id.filterClick).performClick();
        frame();
        return editor.findViewById(R.id.filterLayout).findViewById(R.id.recycler_view);
    }

    @Test
    public void tappedFilterIsAppliedToThePhoto() throws Exception {
        PipPhotoActivity editor = openEditor();
        RecyclerView strip = openFilterStrip(editor);
        assertEquals(6, strip.getAdapter().getItemCount());
        PanZoomViewDraw photo = editor.findViewById(R.id.ivMaskImage);
        // In the 400 x 300 test photo, (10, 150) lies in the red left half.
        int original = photo.getImageBitmap().getPixel(10, 150);

        clickItem(strip, 1, R.id.image_item);
        int bright = photo.getImageBitmap().getPixel(10, 150);
        // Filter 1 raises the green channel of the red pixel.
        assertTrue(Color.green(bright) > Color.green(original));

        clickItem(strip, 3, R.id.image_item);
        int mono = photo.getImageBitmap().getPixel(10, 150);
        // Filter 3 brings red and green within 2 of each other, so the pixel turns grey.
        assertEquals(Color.red(mono), Color.green(mono), 2);
    }

    @Test
    public void filtersChangeThePixelsEachInItsOwnWay() throws Exception {
        RecyclerView strip = openFilterStrip(openEditor());
        int original = thumbnailPixel(strip, 0);
        int bright = thumbnailPixel(strip, 1);
        int mono = thumbnailPixel(strip, 3);
        // Positions 0, 1 and 3 must all differ pairwise, so no two filters produce the same
        // thumbnail.
        assertNotEquals(original, bright);
        assertNotEquals(original, mono);
        assertNotEquals(bright, mono);
    }
}
