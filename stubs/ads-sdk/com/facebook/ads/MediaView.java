// Stand-in for the Facebook Audience Network SDK (not served): only what this app calls; no network.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The slot of an ad's icon or media; the stand-in's ads have none to show. */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
