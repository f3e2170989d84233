/*
 * Static holders for parsed home ad data and its full-ad list; both are null until some caller
 * assigns them.
 */
package com.jallato.landscape.casinophotoframes.pv1.rest.model;

import java.util.ArrayList;

public class DataModel {

    public static HomeAdsData homeAdsData;
    public static ArrayList<HomeAdsData.FullAdsSubData> fullAdData;

}
