package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial. Never loaded unless a test sets {@link #loaded}.
 */
public class InterstitialAd {
    /** Test hook. */
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
