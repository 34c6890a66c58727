/*
 * Initializes the two ad SDKs once per process, when the Application is created, before any
 * activity or service of the app starts.
 */
package com.cyvetia.calendarlive;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on the main thread during startup, before the second SDK is initialized.
        AudienceNetworkAds.initialize(this);

        // The callback's onInitializationComplete method is empty, so nothing runs when it is called.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
