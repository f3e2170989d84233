package com.jallato.landscape.casinophotoframes.pv1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jallato.landscape.casinophotoframes.pv1.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the app as Android would, with the stub server up, lets
 * the home ads arrive and writes the home screen to a PNG.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        final MainActivity activity = AppTest.<MainActivity>launch().get();
        waitFor(() -> activity.findViewById(R.id.layoutAdBottom).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            frame();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen: " + out.getAbsolutePath());
    }
}
