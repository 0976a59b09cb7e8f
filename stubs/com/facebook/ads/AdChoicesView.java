package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the Facebook Audience Network AdChoices badge: an empty view.
 */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, g nativeAd) {
        super(context);
    }
}
