// Stand-in for the Facebook Audience Network SDK (not served): only what this app calls; no network.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Nothing to set up: the stand-in has no network or settings. */
    public static void initialize(Context context) {
    }
}
