/*
 * These tests place stickers in the PiP editor from the bundled list and from the server, and
 * check StickerView's touch handling. Bundled stickers sit in the static
 * FacadeData.listLocalStickers. Server stickers land in the static UpdateUtils.stickerData after
 * the more-sticker tap, and a chosen one is saved through Stickers so later editors list it.
 * stickerViews counts StickerView children of the editor's layer to show whether a pick was
 * placed. The touch test drives a standalone StickerView laid out as a 400 square holding a 100 px
 * bitmap and records its listener calls in order.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jallato.landscape.casinophotoframes.pv1.StickerView.StickerView;
import com.jallato.landscape.casinophotoframes.pv1.activities.PipPhotoActivity;
import com.jallato.landscape.casinophotoframes.pv1.fragments.StickerFragment;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FacadeData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StickerData;
import com.jallato.landscape.casinophotoframes.pv1.rest.tables.Stickers;
import com.jallato.landscape.casinophotoframes.pv1.utils.UpdateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class StickerTest extends AppTest {

    /**
     * Other kinds of children in ll_container are not counted.
     */
    private static int stickerViews(PipPhotoActivity editor) {
        ViewGroup layer = editor.findViewById(R.id.ll_container);
        int count = 0;
        for (int i = 0; i < layer.getChildCount(); i++) {
            count += layer.getChildAt(i) instanceof StickerView ? 1 : 0;
        }
        return count;
    }

    private static void fetchServerStickers(PipPhotoActivity editor) throws Exception {
        // Clearing the static result first makes the wait below cover this fetch, not an earlier
        // one; one test fetches twice.
        UpdateUtils.stickerData = null;
        editor.findViewById(R.id.more_sticker).performClick();
        waitFor(() -> UpdateUtils.stickerData != null);
        frame();
    }

    private static boolean touch(StickerView view, int action, float x, float y) {
        return view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void bundledStickerIsAddedOverThePhoto() throws Exception {
        // The editor is opened only after all 3 bundled stickers are in the static list.
        waitFor(() -> FacadeData.listLocalStickers.size() == 3);
        PipPhotoActivity editor = openEditor();
        editor.findViewById(R.id.stickerClick).performClick();
        RecyclerView strip = editor.findViewById(R.id.sticker_recycler_view);
        frame();
        assertEquals(3, strip.getAdapter().getItemCount());
        // Tapping the first bundled sticker adds exactly one StickerView over the photo.
        clickItem(strip, 0, R.id.imageView);
        assertEquals(1, stickerViews(editor));
    }

    @Test
    public void serverStickerIsSavedAddedAndKept() throws Exception {
        PipPhotoActivity editor = openEditor();
        fetchServerStickers(editor);
        // The fetched stickers open StickerFragment in the source_fragment slot.
        Fragment shown = editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment);
        assertTrue(shown instanceof StickerFragment);
        ViewPager pages = shown.getView().findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        frame();
        // The tab strip's first child holds the individual tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shown.getView().findViewById(R.id.viewpager_tab)).getChildAt(0);
        TextView tabName = tabs.getChildAt(0).findViewById(R.id.textView);
        // The tab label must be at least one line tall, so its text is not clipped away.
        assertTrue(tabName.getHeight() >= tabName.getLineHeight());
        RecyclerView grid = pages.getChildAt(0).findViewById(R.id.recycler_view);
        clickItem(grid, 0, R.id.imageView);
        assertEquals(1, stickerViews(editor));
        // Choosing the first server sticker saves it; id 21 is the first stored row.
        assertEquals(21, new Stickers().getAllImagesData(editor).get(0).getStickerId());

        // A second fetch offers only stickers not yet saved: the first category now holds just id
        // 22.
        fetchServerStickers(editor);
        List<StickerData.NormalStickerSub.SubStickerData> party = UpdateUtils.stickerData.getListNormalSticker().get(0).getStickerImages();
        assertEquals(1, party.size());
        assertEquals(22, party.get(0).getStickerId());
        // Re-created by the system, the editor opens without the sticker list it cannot rebuild.
        assertNull(recreated(editor).getSupportFragmentManager().findFragmentById(R.id.source_fragment));

        // The bundled list must be complete again before a new editor reads it.
        waitFor(() -> FacadeData.listLocalStickers.size() == 3);
        PipPhotoActivity restarted = Robolectric.buildActivity(PipPhotoActivity.class).setup().get();
        // 4 items: the 3 bundled stickers plus the one saved from the server.
        assertEquals(4, ((RecyclerView) restarted.findViewById(R.id.sticker_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void noNewStickersShowsTheNoDataDialog() throws Exception {
        Stickers stickers = new Stickers();
        // Saving ids 21 to 23 ahead of time leaves the fetch with nothing new to offer.
        for (int id = 21; id <= 23; id++) {
            StickerData.NormalStickerSub.SubStickerData sticker = new StickerData.NormalStickerSub.SubStickerData();
            sticker.setStickerId(id);
            stickers.insert(RuntimeEnvironment.getApplication(), sticker);
        }
        PipPhotoActivity editor = openEditor();
        fetchServerStickers(editor);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("No more data"));
    }

    @Test
    public void stickerMovesScalesAndDeletesByTouch() {
        // The view is built without a parent. layout(0, 0, 400, 400) gives it a size so hit tests
        // work.
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                calls.add("delete");
            }

            @Override
            public void onEdit(StickerView stickerView) {
                calls.add("edit");
            }

            @Override
            public void onTop(StickerView stickerView) {
                calls.add("top");
            }
        });
        sticker.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        sticker.layout(0, 0, 400, 400);

        // (10, 10) misses the sticker, so the touch is not consumed.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 10, 10));
        // A hit on the centre is consumed and fires edit, then top, in that order.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 200, 200));
        assertEquals(List.of("edit", "top"), calls);
        touch(sticker, MotionEvent.ACTION_MOVE, 220, 230);
        touch(sticker, MotionEvent.ACTION_UP, 220, 230);
        // This point lay inside the sticker's first position, but the drag by (20, 30) moved the
        // sticker past it.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 160, 170));

        sticker.setInEdit(true);
        // With edit mode on, (270, 280) is the moved sticker's lower-right corner, which takes the
        // touch.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 270, 280));
        touch(sticker, MotionEvent.ACTION_MOVE, 320, 330);
        touch(sticker, MotionEvent.ACTION_UP, 320, 330);
        // Dragging that corner from (270, 280) to (320, 330) doubles its distance from the centre
        // (220, 230). The sticker should now span about 120 to 320 by 130 to 330, so (130, 140)
        // falls inside.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 130, 140));

        touch(sticker, MotionEvent.ACTION_UP, 130, 140);
        // (120, 130) is the enlarged sticker's top-left corner; touching it in edit mode fires
        // delete.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 120, 130));
        assertEquals("delete", calls.get(calls.size() - 1));
    }
}
