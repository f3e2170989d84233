/*
 * Gson model for a frames JSON response: the top-level Frames array maps to a list of
 * SubFrameData, each holding an id and original and thumb image strings. The getter returns the
 * stored list itself, so a caller's changes are seen by every holder of this object.
 */
package com.jallato.landscape.casinophotoframes.pv1.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FrameData {

    @SerializedName("Frames")
    private ArrayList<SubFrameData> listFrames;

    public final ArrayList<SubFrameData> getListFrames() {
        return listFrames;
    }

    public final void setListFrames(ArrayList<SubFrameData> listFrames) {
        this.listFrames = listFrames;
    }

    public final static class SubFrameData {
        private int tableId;

        @SerializedName("id")
        private int frameId;

        /**
         * Stays empty when the key is missing, but an explicit JSON null overwrites it with null.
         */
        @SerializedName("original")
        private String frameImage = "";

        @SerializedName("thumb")
        private String frameThumb = "";

        public final int getTableId() {
            return tableId;
        }

        public final void setTableId(int tableId) {
            this.tableId = tableId;
        }

        public final int getFrameId() {
            return frameId;
        }

        public final void setFrameId(int frameId) {
            this.frameId = frameId;
        }

        public final String getFrameImage() {
            return frameImage;
        }

        public final void setFrameImage(String frameImage) {
            this.frameImage = frameImage;
        }

        public final String getFrameThumb() {
            return frameThumb;
        }

        public final void setFrameThumb(String frameThumb) {
            this.frameThumb = frameThumb;
        }
    }
}
