/*
 * Casts an inflated ad_unified root to an AdMob UnifiedNativeAdView and registers its child asset
 * views on it. An ad placed later through getAdView can then be shown in those children.
 */
package com.cyvetia.calendarlive;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The ad_unified layout: an AdMob native-ad view with its asset views registered on it.
 */
public class UnifiedAdViewHolder {

    private final UnifiedNativeAdView adView;

    public UnifiedAdViewHolder(View view) {
        // The cast throws ClassCastException unless the root of the layout is a
        // UnifiedNativeAdView.
        adView = (UnifiedNativeAdView) view;
        // Registering each asset view tells the native-ad view which child shows which asset; the
        // tests read the ad text from the headline view.
        adView.setHeadlineView(view.findViewById(R.id.ad_headline));
        adView.setBodyView(view.findViewById(R.id.ad_body));
        adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        adView.setIconView(view.findViewById(R.id.ad_app_icon));
        adView.setPriceView(view.findViewById(R.id.ad_price));
        adView.setStoreView(view.findViewById(R.id.ad_store));
        adView.setStarRatingView(view.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(view.findViewById(R.id.ad_advertiser));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
