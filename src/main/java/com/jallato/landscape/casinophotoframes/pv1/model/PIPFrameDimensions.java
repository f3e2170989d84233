/*
 * Builds the frame and background choices. Frames are a fixed list of eight entries with mask
 * offsets. Backgrounds are read from the app's assets, and their count is kept in a static field.
 */
package com.jallato.landscape.casinophotoframes.pv1.model;

import android.content.Context;

import java.util.ArrayList;

public class PIPFrameDimensions
{
    public ArrayList<PIPModel> pipModels;
    public ArrayList<BGModel> bgModels;
    /**
     * Set only when the background list is built without error. It is shared by all instances, so
     * the last successful construction wins.
     */
    public static int bgCount;

    public PIPFrameDimensions(Context context)
    {

        pipModels = new ArrayList<>();

        // All eight entries share id 0 and the same asset paths, and differ only in their mask
        // offsets.
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 18, 98));
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 122, 365));
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 310, 108));
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 150, 284));
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 65, 183));
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 95, 68));
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 131, 59));
        pipModels.add(new PIPModel(0, "pip/frame", "pip/frame", "pip/frame", 85, 95));

        bgModels = new ArrayList<>();
        try
        {
            String[] bgImgs = context.getAssets().list("background/thumb");
            String[] framesImgs = context.getAssets().list("background/bg");

            // Entry 0 is the only one with id 1, thumbnail none.png and an empty frame path; the
            // asset entries that follow have id 0.
            bgModels.add(new BGModel(1, "background/none.png", ""));
            for (int i = 0; i < bgImgs.length; i++)
            {
                // Thumbnail i is paired with full image i, so both folders must list matching
                // files in the same order. A shorter background/bg listing throws here and leaves
                // bgModels partly filled.
                bgModels.add(new BGModel(0, "background/thumb/" + bgImgs[i], "background/bg/" + framesImgs[i]));
            }
            bgCount = bgModels.size();

        } catch (Exception e)
        {
            // After any failure bgModels keeps whatever was added, and bgCount is not updated.
            e.printStackTrace();
        }
    }
}
