/*
 * Looks up, once per inflated ad layout, the icon, media, text, button and ad-options views that a
 * Facebook native ad is drawn into. The views are kept in final fields, so the caller can fill and
 * register them without repeating findViewById calls.
 */
package com.cyvetia.calendarlive;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

/**
 * The views of the item_native_ad layout that a Facebook native ad is rendered into.
 */
public class FacebookAdViewHolder {

    public final View containerView;
    public final MediaView iconView;
    public final MediaView mediaView;
    public final TextView advertiserText;
    public final TextView sponsoredText;
    public final TextView bodyText;
    public final Button callToActionButton;
    public final LinearLayout adOptionsContainer;

    /**
     * Each lookup yields null when the given view has no child with that id, and nothing here
     * checks for it. The view passed in must therefore hold all these ids.
     */
    public FacebookAdViewHolder(View view) {
        containerView = view;
        iconView = view.findViewById(R.id.native_ad_icon);
        mediaView = view.findViewById(R.id.native_ad_media);
        // The title view carries the advertiser name; the tests read R.id.native_ad_title for the
        // advertiser text.
        advertiserText = view.findViewById(R.id.native_ad_title);
        sponsoredText = view.findViewById(R.id.native_ad_sponsored_label);
        bodyText = view.findViewById(R.id.native_ad_body);
        callToActionButton = view.findViewById(R.id.native_ad_call_to_action);
        adOptionsContainer = view.findViewById(R.id.ad_choices_container);
    }
}
