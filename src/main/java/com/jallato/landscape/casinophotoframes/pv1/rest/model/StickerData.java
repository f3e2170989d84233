/*
 * Gson model for a sticker JSON response with three levels. NormalSticker maps to a list of
 * categories, and each category holds a name, an icon string and an Images list of SubStickerData.
 * A missing array key leaves its list null at either level, while missing string keys keep their
 * empty defaults. Getters return the stored lists themselves, not copies.
 */
package com.jallato.landscape.casinophotoframes.pv1.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StickerData {

    @SerializedName("NormalSticker")
    private ArrayList<NormalStickerSub> listNormalSticker;

    public ArrayList<NormalStickerSub> getListNormalSticker() {
        return listNormalSticker;
    }

    public void setListNormalSticker(ArrayList<NormalStickerSub> listNormalSticker) {
        this.listNormalSticker = listNormalSticker;
    }

    /**
     * Declared static, so instances can be created without an enclosing StickerData.
     */
    public static class NormalStickerSub {

        @SerializedName("Category_Name")
        private String stickerCat = "";

        @SerializedName("Icon")
        private String stickerCatImg = "";

        /**
         * Null when Images is absent, even if the category name and icon are present.
         */
        @SerializedName("Images")
        private ArrayList<SubStickerData> stickerImages;

        public String getStickerCat() {
            return stickerCat;
        }

        public void setStickerCat(String stickerCat) {
            this.stickerCat = stickerCat;
        }

        public String getStickerCatImg() {
            return stickerCatImg;
        }

        public void setStickerCatImg(String stickerCatImg) {
            this.stickerCatImg = stickerCatImg;
        }

        public ArrayList<SubStickerData> getStickerImages() {
            return stickerImages;
        }

        public void setStickerImages(ArrayList<SubStickerData> stickerImages) {
            this.stickerImages = stickerImages;
        }

        public static class SubStickerData {
            /**
             * Not annotated, so it is filled only from a JSON key named tableId and otherwise
             * stays 0. The id and original keys are read into stickerId and stickerImage.
             */
            private int tableId;

            @SerializedName("id")
            private int stickerId;

            @SerializedName("original")
            private String stickerImage = "";

            public int getTableId() {
                return tableId;
            }

            public void setTableId(int tableId) {
                this.tableId = tableId;
            }

            public int getStickerId() {
                return stickerId;
            }

            public void setStickerId(int stickerId) {
                this.stickerId = stickerId;
            }

            public String getStickerImage() {
                return stickerImage;
            }

            public void setStickerImage(String stickerImage) {
                this.stickerImage = stickerImage;
            }
        }
    }
}
