/*
 * Tests the editor from opening through to saving. The photo comes from the gallery (through
 * openEditor's red-left, blue-right picture) or from the camera. The tests then check where the
 * mask sits, how the blur slider changes the background, and flipping, changing and discarding the
 * photo. Saving is tried twice: first with a file blocking the app folder, then with the folder
 * free, which writes a JPEG and opens the preview.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.activities.MainActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.PipPhotoActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.PreviewActivity;
import com.jallato.landscape.casinophotoframes.pv1.customImageView.PanZoomView;
import com.jallato.landscape.casinophotoframes.pv1.customImageView.PanZoomViewDraw;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

public class EditorTest extends AppTest {

    /**
     * The largest colour step between neighbours along the middle row: lower when blurred.
     */
    private static int sharpness(Bitmap bitmap) {
        int max = 0;
        int y = bitmap.getHeight() / 2;
        // Only the red channel is compared, each pixel with its left neighbour. For the red/blue
        // photo, the seam in the middle gives a step of about 255 when sharp; blurring spreads it
        // over several pixels, so the largest step drops.
        for (int x = 1; x < bitmap.getWidth(); x++) {
            max = Math.max(max, Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(bitmap.getPixel(x - 1, y))));
        }
        return max;
    }

    @Test
    public void galleryPhotoShowsThroughTheFrameMask() throws Exception {
        PipPhotoActivity editor = openEditor();
        PanZoomViewDraw photo = editor.findViewById(R.id.ivMaskImage);
        int fWidth = editor.findViewById(R.id.iv_mobyImage).getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photo.getLayoutParams();
        // The width and left margin scale with the frame's width using integer division. For a
        // 720-pixel frame, width is 720*400/640 = 450 and the margin is 720*18/640 = 20.
        assertEquals(fWidth * 400 / 640, params.width);
        assertEquals(fWidth * 18 / 640, params.leftMargin);

        assertEquals(1, ((android.widget.TextView) editor.findViewById(R.id.text_bg)).getLineCount());
        Bitmap shown = drawn(photo);
        // A transparent corner and an opaque centre show that the photo is visible only through
        // the mask.
        assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));

        // Choosing the frame at position 3 moves the mask. The new margins are not applied within
        // the click's frame, so the test waits for them.
        clickItem(editor.findViewById(R.id.pip_recycler_view), 3, R.id.image_item);
        waitFor(() -> ((FrameLayout.LayoutParams) photo.getLayoutParams()).leftMargin == fWidth * 150 / 640);
        int fHeight = editor.findViewById(R.id.iv_mobyImage).getHeight();
        assertEquals(fHeight * 284 / 800, ((FrameLayout.LayoutParams) photo.getLayoutParams()).topMargin);
    }

    @Test
    public void cameraPhotoOpensTheEditor() throws Exception {
        // Permissions are granted before launch, so the camera button starts the capture intent
        // directly.
        grantPermissions();
        MainActivity home = AppTest.<MainActivity>launch().get();
        home.findViewById(R.id.img_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the photo to the EXTRA_OUTPUT uri, as a camera app would, and returns no
        // data intent. The app therefore has to read the photo from that uri.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo(Color.GREEN, Color.GREEN).toPath()));
        }
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(PipPhotoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The static MainActivity.resource holds the decoded camera photo, so a pixel of it must
        // be green.
        int pixel = MainActivity.resource.getPixel(10, 10);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 50);
    }

    @Test
    public void blurSliderBlursTheBackgroundMore() throws Exception {
        PipPhotoActivity editor = openEditor();
        PanZoomView background = editor.findViewById(R.id.ivBackImage);
        int width = background.getImageBitmap().getWidth();
        // The unblurred reference is cropped to the background's size, so both sharpness values
        // are measured over the same width.
        Bitmap sharp = com.jallato.landscape.casinophotoframes.pv1.utils.BitmapUtils.scaleCenterCrop(MainActivity.resource, background.getImageBitmap().getHeight(), width);
        int blurred = sharpness(background.getImageBitmap());
        assertTrue(blurred < sharpness(sharp));
        int[] shown = besideTheFrame(editor);
        // Where nothing covers the background, the drawn editor and the background view give the
        // same pixel.
        assertEquals(shown[1], shown[0]);

        SeekBar seekBar = editor.findViewById(R.id.BlurSeekBar);
        seekBar.setProgress(60);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(sharpness(background.getImageBitmap()) < blurred);
        int[] moreBlurred = besideTheFrame(editor);
        assertEquals(moreBlurred[1], moreBlurred[0]);
        assertTrue(moreBlurred[0] != shown[0]);
    }

    @Test
    public void flipChangePhotoAndDiscardOnBack() throws Exception {
        PipPhotoActivity editor = openEditor();
        PanZoomViewDraw photo = editor.findViewById(R.id.ivMaskImage);
        // x = 5 lies in the left half: red before the swap and blue after it, so the swap mirrors
        // the photo left to right.
        assertTrue(Color.red(photo.getImageBitmap().getPixel(5, 150)) > 200);
        editor.findViewById(R.id.swapImage).performClick();
        assertTrue(Color.blue(photo.getImageBitmap().getPixel(5, 150)) > 200);

        editor.findViewById(R.id.changePicClick).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(Color.GREEN, Color.GREEN))));
        // The new photo loads asynchronously, so the test waits for the green pixel.
        waitFor(() -> Color.green(photo.getImageBitmap().getPixel(5, 150)) > 200);

        editor.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesJpegAndOpensPreview() throws Exception {
        PipPhotoActivity editor = openEditor();
        // A file where the folder should be: nothing can be written, and the editor stays.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_folder));
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.txt_save).performClick();
        // A failed save starts no activity, keeps the editor open and shows this toast.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals("Could not save image.", ShadowToast.getTextOfLatestToast());

        assertTrue(folder.delete());
        editor.findViewById(R.id.txt_save).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the saved path in the filepath extra. The file lies in the app
        // folder and is as wide as the editor view.
        File saved = new File(preview.getStringExtra("filepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_folder)), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(jpeg);
        assertEquals(editor.findViewById(R.id.flEditor).getWidth(), jpeg.getWidth());
    }
}
