package com.jallato.landscape.casinophotoframes.pv1.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FrameData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StickerData;

import java.util.ArrayList;

/**
 * Holds the last server answers for frames and stickers, and builds their request bodies.
 */
public class UpdateUtils {

    public static FrameData frameData;
    public static StickerData stickerData;

    /**
     * Builds {"key":[id, ...]}, the ids the app has already saved.
     */
    public static JsonObject createJsonObject(String key, ArrayList<Integer> ids) {
        JsonArray array = new JsonArray();
        for (Integer id : ids) {
            array.add(id);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(key, array);
        return jsonObject;
    }
}
