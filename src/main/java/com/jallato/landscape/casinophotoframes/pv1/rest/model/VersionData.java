/*
 * Gson model for a version response whose version array maps to a list of VersionCode entries,
 * each holding one version_code number. It also holds a static flag shared across the process.
 */
package com.jallato.landscape.casinophotoframes.pv1.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class VersionData {

    /**
     * Starts false and is shared by every reader in the process, because it is static rather than
     * per instance.
     */
    public static boolean isShownUpdateDialog = false;

    @SerializedName("version")
    private ArrayList<VersionCode> listVersion;

    public final ArrayList<VersionCode> getListVersion() {
        return listVersion;
    }

    public final void setListVersion(ArrayList<VersionCode> listVersion) {
        this.listVersion = listVersion;
    }

    public static final class VersionCode {

        /**
         * Stays 1 when an entry has no version_code key.
         */
        @SerializedName("version_code")
        private int versionCode = 1;

        @SerializedName("play_store_version_code")
        public final int getVersionCode() {
            return versionCode;
        }

        public final void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }
}
