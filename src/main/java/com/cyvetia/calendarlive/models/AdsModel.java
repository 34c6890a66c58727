/*
 * Gson fills this from the config JSON: status from the key of that name, and dataModel from the
 * data object. A missing key leaves false or null.
 */
package com.cyvetia.calendarlive.models;

import com.google.gson.annotations.SerializedName;

/**
 * The ads config that the server returns for a package name: whether ads are on, and their data.
 */
public class AdsModel {

    private boolean status;

    @SerializedName("data")
    private DataModel dataModel;

    public boolean isStatus() {
        return status;
    }

    public DataModel getDataModel() {
        return dataModel;
    }
}
