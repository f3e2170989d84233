/*
 * Runs once at process start. It stores itself for getInstance, initialises Universal Image Loader
 * with default settings and FacadeData's bundled lists, and then starts an asynchronous version
 * check. The check parses the server's reply with Gson as VersionData and compares the first
 * entry's versionCode with the installed build's. When the server's value is higher, it sets
 * AdsManager's three update fields for screens to read later. Failures are only printed.
 */
package com.jallato.landscape.casinophotoframes.pv1;

import android.app.Application;

import com.google.gson.Gson;
import com.jallato.landscape.casinophotoframes.pv1.AdsManager.AdsManager;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiClient;
import com.jallato.landscape.casinophotoframes.pv1.rest.ApiInterface;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FacadeData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.VersionData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application: sets up the image loader and the bundled asset lists once per process, and
 * asks the server whether a newer version is out.
 */
public class AppController extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FacadeData.initializeWith();
        checkForUpdate();
    }

    /**
     * Sets the update fields that MainActivity.onResume reads when the server names a version
     * above this build's versionCode.
     */
    private void checkForUpdate() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The full address is BASE_URL plus the version script, with this app's package name as
        // the pkgname query.
        Call<ResponseBody> call = apiService.getVersionDataFromServer(ApiClient.BASE_URL + "appServices/getVersion.php?pkgname=" + getPackageName());
        // enqueue runs the request asynchronously, so the update fields change some time after
        // onCreate has returned.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // body().string() consumes the response body, so it is read exactly once
                        // here.
                        VersionData versionData = new Gson().fromJson(response.body().string(), VersionData.class);
                        // Only the first listed version is compared. An empty list throws, and the
                        // catch below absorbs it.
                        int latest = versionData.getListVersion().get(0).getVersionCode();
                        // With the server at 12 and the installed build at 11 the fields are set.
                        // At 11 or below, nothing changes.
                        if (latest > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                            AdsManager.versioncode = latest;
                            AdsManager.isUpdateAvailable = true;
                            AdsManager.isUpdateDialogAvailable = true;
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, a missing list and a failed package lookup all end here,
                    // leaving the update fields untouched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
