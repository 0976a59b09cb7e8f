package com.sollarel.fb;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the sollarel Facebook full-ad activity: reports displayed, finishes at once,
 * reports dismissed.
 */
public class FBNativeFullAdActivity extends Activity {
    public static FbFullAdManager fullAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullAdManager.adFullLoaded = false;
        fullAdManager.listener.onInterstitialDisplayed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fullAdManager.listener.onInterstitialDismissed();
    }
}
