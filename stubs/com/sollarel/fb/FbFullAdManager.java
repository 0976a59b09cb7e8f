package com.sollarel.fb;

import android.content.Context;

/**
 * Stand-in for the sollarel Facebook full-ad manager. Never loaded unless a test sets
 * {@link #adFullLoaded}.
 */
public class FbFullAdManager {
    public FullAdListener listener;
    /** Test hook. */
    public boolean adFullLoaded;

    public FbFullAdManager(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public interface FullAdListener {
        void onError(com.facebook.ads.b error);

        void onInterstitialDisplayed();

        void onInterstitialDismissed();
    }
}
