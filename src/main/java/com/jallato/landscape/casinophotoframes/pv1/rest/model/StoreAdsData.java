/*
 * Gson model for a store ads response. The Home, Top and New arrays each map to a list of
 * StoreSubData, and catDetail maps to categories that each hold a name and their own StoreSubData
 * list. Each StoreSubData holds app name, package and banner strings plus an Apps list of its own
 * AdsSubData. Data therefore nests four levels deep, from StoreAdsData through CatSubData and
 * StoreSubData down to an app link. Absent arrays stay null at every level, and absent strings
 * stay empty.
 */
package com.jallato.landscape.casinophotoframes.pv1.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreAdsData {

    /**
     * This list and the next two share one element type and differ only in their JSON key.
     */
    @SerializedName("Home")
    private ArrayList<StoreSubData> storeHomeList;

    @SerializedName("Top")
    private ArrayList<StoreSubData> storeTopList;

    @SerializedName("New")
    private ArrayList<StoreSubData> storeNewList;

    @SerializedName("catDetail")
    private ArrayList<CatSubData> categoryList;

    public ArrayList<StoreSubData> getStoreHomeList() {
        return storeHomeList;
    }

    public void setStoreHomeList(ArrayList<StoreSubData> storeHomeList) {
        this.storeHomeList = storeHomeList;
    }

    public ArrayList<StoreSubData> getStoreTopList() {
        return storeTopList;
    }

    public void setStoreTopList(ArrayList<StoreSubData> storeTopList) {
        this.storeTopList = storeTopList;
    }

    public ArrayList<StoreSubData> getStoreNewList() {
        return storeNewList;
    }

    public void setStoreNewList(ArrayList<StoreSubData> storeNewList) {
        this.storeNewList = storeNewList;
    }

    public ArrayList<CatSubData> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<CatSubData> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * An inner class rather than a static nested one, so code that builds one needs a StoreAdsData
     * instance, as in data.new CatSubData().
     */
    public class CatSubData {

        @SerializedName("cat_name")
        private String catName = "";

        /**
         * Null when cat_array is absent, so a category can carry a name with no entries.
         */
        @SerializedName("cat_array")
        private ArrayList<StoreSubData> catSubList;

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public ArrayList<StoreSubData> getCatSubList() {
            return catSubList;
        }

        public void setCatSubList(ArrayList<StoreSubData> catSubList) {
            this.catSubList = catSubList;
        }
    }

    /**
     * Also an inner class, so building one in code needs an enclosing StoreAdsData instance.
     */
    public class StoreSubData {

        @SerializedName("app_name")
        private String appName = "";

        @SerializedName("app_package")
        private String appPackage = "";

        /**
         * Read from the banner key, so getAppImage returns the banner string here.
         */
        @SerializedName("banner")
        private String appImage = "";

        /**
         * Null when Apps is absent; entries use the AdsSubData type declared just below, not
         * HomeAdsData.AdsSubData.
         */
        @SerializedName("Apps")
        private ArrayList<AdsSubData> appsSubList;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public String getAppImage() {
            return appImage;
        }

        public void setAppImage(String appImage) {
            this.appImage = appImage;
        }

        public ArrayList<AdsSubData> getAppsSubList() {
            return appsSubList;
        }

        public void setAppsSubList(ArrayList<AdsSubData> appsSubList) {
            this.appsSubList = appsSubList;
        }

        /**
         * Differs from HomeAdsData.AdsSubData: it has no banner or view type, and it reads the
         * icon key into appImage. It is nested in StoreSubData, so building one needs a
         * StoreSubData instance.
         */
        public class AdsSubData {

            @SerializedName("name")
            private String appName = "";

            @SerializedName("link")
            private String appLink = "";

            /**
             * The JSON icon value lands here, so getAppImage returns the icon string.
             */
            @SerializedName("icon")
            private String appImage = "";

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public String getAppLink() {
                return appLink;
            }

            public void setAppLink(String appLink) {
                this.appLink = appLink;
            }

            public String getAppImage() {
                return appImage;
            }

            public void setAppImage(String appImage) {
                this.appImage = appImage;
            }
        }
    }
}
