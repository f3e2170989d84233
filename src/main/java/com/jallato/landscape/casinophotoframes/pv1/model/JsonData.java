package com.jallato.landscape.casinophotoframes.pv1.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The frames list bundled with the app, used until the server's copy is saved in preferences.
 */
public class JsonData {

    /**
     * Returns the text of assets/pip_frames.json, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context) {
        try (InputStream is = context.getAssets().open("pip_frames.json")) {
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
