package com.jallato.landscape.casinophotoframes.pv1.rest.tables;

import android.content.Context;

import com.jallato.landscape.casinophotoframes.pv1.model.BGModel;
import com.jallato.landscape.casinophotoframes.pv1.model.DBHandler;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FrameData;

import java.util.ArrayList;

/**
 * The background frames saved from the server, kept in DBHandler's background table.
 */
public class Frames {

    public ArrayList<FrameData.SubFrameData> getAllImagesData(Context context) {
        ArrayList<FrameData.SubFrameData> frames = new ArrayList<>();
        for (BGModel bgModel : new DBHandler(context).getAllBgRecords()) {
            FrameData.SubFrameData frame = new FrameData.SubFrameData();
            frame.setFrameId(bgModel.id);
            frame.setFrameThumb(bgModel.thumb);
            frame.setFrameImage(bgModel.frame);
            frames.add(frame);
        }
        return frames;
    }

    public void insert(Context context, FrameData.SubFrameData frame) {
        new DBHandler(context).addBgRecord(frame.getFrameId(), frame.getFrameThumb(), frame.getFrameImage());
    }
}
