package com.cyvetia.calendarlive;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.o;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

        // The callback's a method is empty, so nothing runs when it is called.
        o.a(this, new com.google.android.gms.ads.y.c() {
            @Override
            public void a(com.google.android.gms.ads.y.b initializationStatus) {
            }
        });
    }
}
