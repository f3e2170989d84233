/*
 * Holds an entry's name, logo URL and app URL, all set once in the constructor. getThumbnail
 * returns the logo URL.
 */
package com.jallato.landscape.casinophotoframes.pv1.model;

public class Album {

    private String name;
    private String logoUrl;
    private String appUrl;

    public Album(String name, String logoUrl, String appUrl) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.appUrl = appUrl;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return logoUrl;
    }
    public String getAppUrl() {
        return appUrl;
    }
}
