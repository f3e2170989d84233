/*
 * Declares the Retrofit endpoints. Each call returns the raw ResponseBody, so callers parse the
 * JSON themselves. The two annotated paths resolve against the Retrofit base URL, while the @Url
 * methods take a full address.
 */
package com.jallato.landscape.casinophotoframes.pv1.rest;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String url);

    @GET("appServices/getAppsHub.php")
    Call<ResponseBody> getStoreAdsData();

    /**
     * The package name is sent as a form-encoded field named pkgname in the POST body, not as a
     * query parameter.
     */
    @FormUrlEncoded
    @POST("appServices/getQuckcodeAds.php")
    Call<ResponseBody> homeAdsData(@Field("pkgname") String pkg);

    @POST
    Call<ResponseBody> getUrlData(@Url String url, @Body JsonObject jsonObject);
}
