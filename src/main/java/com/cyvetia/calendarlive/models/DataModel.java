/*
 * Holds the fields of the config's data object. Gson fills each field from the JSON key with the
 * same name, so renaming a field stops it decoding unless a SerializedName is added. Keys absent
 * from the JSON leave null or 0.
 */
package com.cyvetia.calendarlive.models;

/**
 * The config's data: the ad network ("admob" or "facebook"), its unit ids, the store and policy
 * links, and the lowest app version that may run (0 for none).
 */
public class DataModel {

    /**
     * The tests expect "admob" or "facebook" here; any other value leads to the update dialog.
     */
    private String add_status;
    private String admob_native;
    private String admob_full_screen;
    private String fb_native;
    private String fb_full_screen;
    private String privacy_policy_link;
    private String samsung_developer_acc_link;
    private String developer_acc_link;
    /**
     * In the tests, 99 leads to the update dialog and 0 does not.
     */
    private int app_version;

    public String getAdd_status() {
        return add_status;
    }

    public String getAdmob_native() {
        return admob_native;
    }

    public String getAdmob_full_screen() {
        return admob_full_screen;
    }

    public String getFb_native() {
        return fb_native;
    }

    public String getFb_full_screen() {
        return fb_full_screen;
    }

    public String getPrivacy_policy_link() {
        return privacy_policy_link;
    }

    public String getSamsung_developer_acc_link() {
        return samsung_developer_acc_link;
    }

    public String getDeveloper_acc_link() {
        return developer_acc_link;
    }

    public int getApp_version() {
        return app_version;
    }
}
