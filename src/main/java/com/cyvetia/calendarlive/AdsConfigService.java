/*
 * Declares the single Retrofit call that fetches an app's ads config, decoded as an AdsModel, with
 * the package name sent as the query parameter.
 */
package com.cyvetia.calendarlive;

import com.cyvetia.calendarlive.models.AdsModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ads config of one app, asked for by its package name.
 */
public interface AdsConfigService {

    @GET("ads_config")
    Call<AdsModel> getAdsConfig(@Query("package_name") String packageName);
}
