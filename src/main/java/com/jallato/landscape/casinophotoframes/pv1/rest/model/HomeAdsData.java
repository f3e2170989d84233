/*
 * Gson model for a home ads response that maps five JSON arrays to lists. These are the privacy
 * entries, three lists of AdsSubData read from advDetail, advDetail_Circle_Ads and advBackDetails,
 * and one list of FullAdsSubData read from adsDetails. An array key missing from the JSON leaves
 * its list null, so readers must check before iterating. Getters return the stored lists
 * themselves, not copies. DataModel has static fields of this type and of the full-ad list type
 * that can hold a parsed result for other code.
 */
package com.jallato.landscape.casinophotoframes.pv1.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class HomeAdsData {

    /**
     * Null when PrivacyPolicy is absent; otherwise Gson fills it with PolicyData entries.
     */
    @SerializedName("PrivacyPolicy")
    private ArrayList<PolicyData> policyList;

    /**
     * This list and the next two share the AdsSubData element type and differ only in the JSON key
     * they are read from.
     */
    @SerializedName("advDetail")
    private ArrayList<AdsSubData> advDetail;

    @SerializedName("advDetail_Circle_Ads")
    private ArrayList<AdsSubData> advDetailCircleAds;

    @SerializedName("advBackDetails")
    private ArrayList<AdsSubData> advBackDetails;

    /**
     * Read from adsDetails, not from a key matching the field name; DataModel.fullAdData uses the
     * same element type.
     */
    @SerializedName("adsDetails")
    private ArrayList<FullAdsSubData> fullAdsSubList;

    public final ArrayList<PolicyData> getPolicyList() {
        return policyList;
    }

    public final void setPolicyList(ArrayList<PolicyData> policyList) {
        this.policyList = policyList;
    }

    public final ArrayList<AdsSubData> getAdvDetail() {
        return advDetail;
    }

    public final void setAdvDetail(ArrayList<AdsSubData> advDetail) {
        this.advDetail = advDetail;
    }

    public final ArrayList<AdsSubData> getAdvBackDetails() {
        return advBackDetails;
    }

    public final void setAdvBackDetails(ArrayList<AdsSubData> advBackDetails) {
        this.advBackDetails = advBackDetails;
    }

    public final ArrayList<FullAdsSubData> getFullAdsSubList() {
        return fullAdsSubList;
    }

    public final void setFullAdsSubList(ArrayList<FullAdsSubData> fullAdsSubList) {
        this.fullAdsSubList = fullAdsSubList;
    }

    public ArrayList<AdsSubData> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public void setAdvDetailCircleAds(ArrayList<AdsSubData> advDetailCircleAds) {
        this.advDetailCircleAds = advDetailCircleAds;
    }

    /**
     * One promotional entry read from the name, link, banner and icon keys. Every string starts
     * empty, so a missing key reads as "" rather than null, unless the JSON sends an explicit
     * null.
     */
    public static final class AdsSubData {

        @SerializedName("name")
        private String appName = "";

        @SerializedName("link")
        private String appLink = "";

        @SerializedName("banner")
        private String appImage = "";

        @SerializedName("icon")
        private String appIcon = "";

        /**
         * Not annotated, so it is read only from a JSON key named viewType. It stays 1 unless the
         * JSON has that key or a caller sets it.
         */
        private int viewType = 1;

        public final String getAppName() {
            return appName;
        }

        public final void setAppName(String appName) {
            this.appName = appName;
        }

        public final String getAppLink() {
            return appLink;
        }

        public final void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public final String getAppImage() {
            return appImage;
        }

        public final void setAppImage(String appImage) {
            this.appImage = appImage;
        }

        public final String getAppIcon() {
            return appIcon;
        }

        public final void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public final int getViewType() {
            return viewType;
        }

        public final void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * App entry with numeric no and id fields plus descriptive strings. Rating and download are
     * kept as strings, so any numeric use needs parsing by the caller.
     */
    public static final class FullAdsSubData {

        /**
         * appNo defaults to 0 and appId to 1, so an entry with neither key reads as no 0 and id 1.
         */
        @SerializedName("no")
        private int appNo = 0;

        @SerializedName("id")
        private int appId = 1;

        @SerializedName("app_name")
        private String appName = "";

        @SerializedName("app_package")
        private String appPackage = "";

        @SerializedName("app_icon")
        private String appIcon = "";

        /**
         * Read from gdc_name with an underscore, while PolicyData reads its own gdcName from the
         * camel-case key gdcName.
         */
        @SerializedName("gdc_name")
        private String gdcName = "";

        @SerializedName("banner")
        private String appBanner = "";

        @SerializedName("description")
        private String appDescription = "";

        @SerializedName("rating")
        private String appRating = "";

        @SerializedName("download")
        private String appDownload = "";

        public int getAppNo() {
            return appNo;
        }

        public void setAppNo(int appNo) {
            this.appNo = appNo;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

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

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public String getGdcName() {
            return gdcName;
        }

        public void setGdcName(String gdcName) {
            this.gdcName = gdcName;
        }

        public String getAppBanner() {
            return appBanner;
        }

        public void setAppBanner(String appBanner) {
            this.appBanner = appBanner;
        }

        public String getAppDescription() {
            return appDescription;
        }

        public void setAppDescription(String appDescription) {
            this.appDescription = appDescription;
        }

        public String getAppRating() {
            return appRating;
        }

        public void setAppRating(String appRating) {
            this.appRating = appRating;
        }

        public String getAppDownload() {
            return appDownload;
        }

        public void setAppDownload(String appDownload) {
            this.appDownload = appDownload;
        }
    }

    /**
     * Unlike the other two nested types, this is an inner class, so code that builds one needs an
     * enclosing HomeAdsData, as in outer.new PolicyData().
     */
    public final class PolicyData {

        /**
         * All three strings start empty and are read from the policy, gdcName and gdcCode keys.
         */
        @SerializedName("policy")
        private String policy = "";

        @SerializedName("gdcName")
        private String gdcName = "";

        @SerializedName("gdcCode")
        private String gdcCode = "";

        public final String getPolicy() {
            return policy;
        }

        public final void setPolicy(String policy) {
            this.policy = policy;
        }

        public final String getGdcName() {
            return gdcName;
        }

        public final void setGdcName(String gdcName) {
            this.gdcName = gdcName;
        }

        public final String getGdcCode() {
            return gdcCode;
        }

        public final void setGdcCode(String gdcCode) {
            this.gdcCode = gdcCode;
        }
    }
}
