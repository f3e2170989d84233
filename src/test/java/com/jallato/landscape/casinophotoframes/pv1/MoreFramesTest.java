/*
 * These tests cover downloading a frame from FramesActivity into the PiP editor and how frames are
 * recorded in DBHandler. The editor's more button starts FramesActivity. The test builds that
 * activity from the same intent, picks a frame, and passes its result back to the editor. The
 * editor then places the mask over the frame and records it so a fresh editor lists it. One test
 * replaces Picasso's singleton to count failed image loads after a frame cannot be fetched.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.activities.FramesActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.PipPhotoActivity;
import com.jallato.landscape.casinophotoframes.pv1.model.DBHandler;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

public class MoreFramesTest extends AppTest {

    /**
     * The activity is built from the given intent so it sees any request extras. frame() runs
     * before returning the grid so the grid's data has been applied.
     */
    private static GridView openFrames(Intent intent) {
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        frame();
        return frames.findViewById(R.id.gridview);
    }

    @Test
    public void downloadedFrameJoinsTheEditor() throws Exception {
        final PipPhotoActivity editor = openEditor();
        editor.findViewById(R.id.more_pip).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        GridView grid = openFrames(request);
        // The server data offers two frames.
        assertEquals(2, grid.getAdapter().getCount());

        final FramesActivity frames = (FramesActivity) grid.getContext();
        grid.getChildAt(0).findViewById(R.id.frameimage).performClick();
        // Picking a frame downloads it before the activity finishes, so the test waits instead of
        // checking at once.
        waitFor(frames::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());

        // Activities built separately do not pass results to each other, so the result is handed
        // to the editor by hand.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(frames).getResultIntent());
        final int fWidth = editor.findViewById(R.id.iv_mobyImage).getWidth();
        final FrameLayout.LayoutParams[] params = new FrameLayout.LayoutParams[1];
        // Mask placement is scaled from 640-wide frame units to the shown frame width: offset 60
        // and width 400 become fWidth*60/640 and fWidth*400/640. For example, a 320 px frame gives
        // 30 and 200.
        waitFor(() -> (params[0] = (FrameLayout.LayoutParams) editor.findViewById(R.id.ivMaskImage).getLayoutParams()).leftMargin == fWidth * 60 / 640);
        assertEquals(fWidth * 400 / 640, params[0].width);
        int[] shown = besideTheFrame(editor);
        assertEquals(shown[1], shown[0]);
        // The downloaded frame's id, 101, is now stored.
        assertEquals(101, new DBHandler(editor).getFrameRecord(101));

        PipPhotoActivity restarted = Robolectric.buildActivity(PipPhotoActivity.class).setup().get();
        // The record outlives the editor: a fresh one lists 9 frames, including the downloaded
        // one.
        assertEquals(9, ((RecyclerView) restarted.findViewById(R.id.pip_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void missingServerFrameIsTriedOnceFromTheNetwork() throws Exception {
        // A recorded frame whose image address cannot be fetched.
        new DBHandler(RuntimeEnvironment.getApplication()).addFrameRecord(101, "thumb", "http://frames.example/missing.png", "shape", 60, 80);
        final AtomicInteger failures = new AtomicInteger();
        // The listener counts every image load that fails.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .listener((picasso, uri, e) -> failures.incrementAndGet()).build());
        PipPhotoActivity editor = openEditor();
        RecyclerView frames = editor.findViewById(R.id.pip_recycler_view);
        frames.scrollToPosition(8);
        clickItem(frames, 8, R.id.image_item);
        // The cache misses, the network answers 404, and there it ends.
        waitFor(() -> failures.get() >= 2);
        // After the expected failures, the main looper keeps running for about 500 ms (20 × 25 ms)
        // so any further attempt would show in the count.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            frame();
        }
        assertEquals(2, failures.get());
    }

    @Test
    public void recordedFrameIsNotOfferedAgain() {
        // With frame 101 already recorded, only the other of the two server frames is offered.
        new DBHandler(RuntimeEnvironment.getApplication()).addFrameRecord(101, "thumb", "frame", "shape", 60, 80);
        GridView grid = openFrames(new Intent());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
