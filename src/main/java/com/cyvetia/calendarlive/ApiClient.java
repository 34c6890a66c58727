/*
 * Builds one shared Retrofit instance the first time it is asked for and returns that same
 * instance afterwards. AdsConfigService calls are made on it, and their JSON is decoded by Gson.
 */
package com.cyvetia.calendarlive;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the ads-config server whose base URL native-lib gives. Callbacks run on the main
 * thread, as Retrofit does on a device, since they touch views.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.baseAppAdsUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
