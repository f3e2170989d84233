/*
 * Tests the editor's background choices: the three bundled backgrounds and frames fetched from the
 * stub server. fetchServerFrames clears the static UpdateUtils.frameData before asking again. That
 * way its wait ends on the new answer, not on one left over from an earlier fetch. A frame chosen
 * from the server list is stored in the Frames table, and the tests check it in the background
 * list of later editors.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.activities.PipPhotoActivity;
import com.jallato.landscape.casinophotoframes.pv1.customImageView.PanZoomView;
import com.jallato.landscape.casinophotoframes.pv1.fragments.BGFragment;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FacadeData;
import com.jallato.landscape.casinophotoframes.pv1.rest.tables.Frames;
import com.jallato.landscape.casinophotoframes.pv1.utils.UpdateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTest {

    /**
     * frameData is static and survives the first fetch. Without clearing it, the second call would
     * return at once with the old list.
     */
    private static void fetchServerFrames(PipPhotoActivity editor) throws Exception {
        UpdateUtils.frameData = null;
        editor.findViewById(R.id.more_bg).performClick();
        waitFor(() -> UpdateUtils.frameData != null);
        frame();
    }

    @Test
    public void bundledBackgroundReplacesTheBlurredPhoto() throws Exception {
        // The bundled list is static and filled outside this test's code, so the test waits until
        // it holds three entries before opening the editor.
        waitFor(() -> FacadeData.listLocalBgs.size() == 3);
        PipPhotoActivity editor = openEditor();
        editor.findViewById(R.id.backgroundClick).performClick();
        RecyclerView list = editor.findViewById(R.id.bg_recycler_view);
        frame();
        assertEquals(3, list.getAdapter().getItemCount());
        // The pixel beside the frame, taken before any choice is made, lets the test prove that
        // the choice changed what is shown.
        int blurredPhoto = besideTheFrame(editor)[0];
        clickItem(list, 0, R.id.imageView);
        // The selection stroke stays with the item, not with a view recycled for another one.
        RecyclerView.ViewHolder selected = list.findViewHolderForAdapterPosition(0);
        assertEquals(255, Color.alpha(drawn(selected.itemView).getPixel(1, 1)));
        // Binding the same holder to position 1 must clear the stroke, so the corner alpha goes
        // from 255 to 0.
        list.getAdapter().bindViewHolder(selected, 1);
        assertEquals(0, Color.alpha(drawn(selected.itemView).getPixel(1, 1)));
        PanZoomView background = editor.findViewById(R.id.ivBackImage);
        // The exact colour, both in the bitmap and where it is drawn beside the frame, shows that
        // the bundled background is displayed unaltered.
        assertEquals(Color.rgb(0x26, 0xA6, 0x9A), background.getImageBitmap().getPixel(5, 5));
        assertEquals(Color.rgb(0x26, 0xA6, 0x9A), besideTheFrame(editor)[0]);
        assertTrue(blurredPhoto != Color.rgb(0x26, 0xA6, 0x9A));

        SeekBar seekBar = editor.findViewById(R.id.BlurSeekBar);
        seekBar.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself, as the end of a drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(320, background.getImageBitmap().getWidth());
    }

    @Test
    public void serverFrameIsSavedAppliedAndListed() throws Exception {
        waitFor(() -> FacadeData.listLocalBgs.size() == 3);
        PipPhotoActivity editor = openEditor();
        // Fetching opens a BGFragment in source_fragment with the server's frames.
        fetchServerFrames(editor);
        Fragment shown = editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment);
        assertTrue(shown instanceof BGFragment);
        clickItem(shown.getView().findViewById(R.id.recycler_view), 0, R.id.imageView);

        // The first server item has id 11 and becomes the first stored row. Choosing it closes the
        // fragment, and the bundled list grows from 3 to 4.
        assertEquals(11, new Frames().getAllImagesData(editor).get(0).getFrameId());
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment) == null);
        PanZoomView background = editor.findViewById(R.id.ivBackImage);
        assertEquals(320, background.getImageBitmap().getWidth());
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.bg_recycler_view)).getAdapter().getItemCount());

        // A second fetch returns two frames, the first with id 12.
        fetchServerFrames(editor);
        assertEquals(2, UpdateUtils.frameData.getListFrames().size());
        assertEquals(12, UpdateUtils.frameData.getListFrames().get(0).getFrameId());
        // Although the fetch had opened the fragment, the editor re-created from saved state shows
        // none.
        assertNull(recreated(editor).getSupportFragmentManager().findFragmentById(R.id.source_fragment));

        // A new editor with no intent still lists four backgrounds, because the chosen frame
        // persists in the Frames table.
        PipPhotoActivity restarted = Robolectric.buildActivity(PipPhotoActivity.class).setup().get();
        assertEquals(4, ((RecyclerView) restarted.findViewById(R.id.bg_recycler_view)).getAdapter().getItemCount());
    }
}
