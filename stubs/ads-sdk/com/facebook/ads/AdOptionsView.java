// Stand-in for the Facebook Audience Network SDK (not served): only what this app calls; no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The ad-choices slot; the stand-in shows no options. */
public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
