package com.chartboost.sdk;

/**
 * Stand-in for Chartboost's delegate: an abstract class with default callbacks.
 */
public abstract class ChartboostDelegate {
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }
}
