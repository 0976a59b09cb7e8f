package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK entry point. Nothing is ever cached unless a test adds a
 * location to {@link #cached}.
 */
public final class Chartboost {
    /** Test hook: locations that have an interstitial ready. Empty by default. */
    public static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String signature) {
    }

    public static void setLoggingLevel(Libraries.CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
    }

    public static void cacheRewardedVideo(String location) {
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /** A cached ad is shown and closed at once. */
    public static void showInterstitial(String location) {
        if (cached.remove(location) && delegate != null && delegate.shouldDisplayInterstitial(location)) {
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        }
    }

    public static boolean onBackPressed() {
        return false;
    }
}
