/*
 * Tests the album and preview screens under Robolectric: photos are copied into the app folder on
 * external storage, the activities are driven by clicks, and results are checked through started
 * intents, dialogs, the wallpaper shadow, broadcasts and the file system.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.jallato.landscape.casinophotoframes.pv1.activities.MainActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.PreviewActivity;
import com.jallato.landscape.casinophotoframes.pv1.activities.ViewAlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class AlbumTest extends AppTest {

    /**
     * Copies a two-colour JPEG from photo into the folder named by the app_folder string under
     * external storage, making the folder if needed, and returns the copy; Files.copy throws if
     * that name already exists.
     */
    private static File saved(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_folder));
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(photo(Color.RED, Color.BLUE).toPath(), file.toPath());
        return file;
    }

    /**
     * Grants the permissions first, then taps the home screen's album button and builds the album
     * activity from the intent that tap started.
     */
    private static ViewAlbumActivity openAlbum() throws Exception {
        grantPermissions();
        MainActivity home = AppTest.<MainActivity>launch().get();
        home.findViewById(R.id.img_album).performClick();
        return Robolectric.buildActivity(ViewAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void previewSharesSetsWallpaperAndDeletes() throws Exception {
        File image = saved("20260101_120000.jpg");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("filepath", image.getAbsolutePath())).setup().get();

        preview.findViewById(R.id.shareClick).performClick();
        // The share click starts a chooser, so the real share intent is its EXTRA_INTENT; the
        // stream URI in it must open through the content resolver.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(preview.getContentResolver().openInputStream(stream));

        preview.findViewById(R.id.wallpaperClick).performClick();
        // The wallpaper click shows a dialog, and clicking its cardupdate view must set the system
        // wallpaper.
        clickInLatestDialog(R.id.cardupdate);
        assertNotNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        preview.findViewById(R.id.deleteClick).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work before the file and the broadcast are checked.
        frame();
        assertFalse(image.exists());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void albumListsSavedImagesNewestFirstAndOpensPreview() throws Exception {
        saved("20260101_120000.jpg");
        File newer = saved("20260102_120000.jpg");
        ViewAlbumActivity album = openAlbum();
        GridView grid = album.findViewById(R.id.gridview);
        // Position 0 must hold the file whose name has the later timestamp, so the newest comes
        // first.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.textNoData).getVisibility());

        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), preview.getStringExtra("filepath"));
    }

    @Test
    public void emptyAlbumSaysSo() throws Exception {
        ViewAlbumActivity album = openAlbum();
        // Nothing was saved in this test, so the no-data text must show.
        assertEquals(View.VISIBLE, album.findViewById(R.id.textNoData).getVisibility());
    }
}
