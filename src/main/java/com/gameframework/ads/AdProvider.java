package com.gameframework.ads;

/**
 * Callbacks the house-ad units make into the platform: opening a promoted game and ad analytics.
 */
public interface AdProvider {

    /** Kind of house-ad unit; name() is logged and goes into the utm_source referrer. */
    enum AdType { GBBanner, GBIcon, GBMore, GBFull }

    /** A click on a house ad opens the promoted game's store page; true if it was opened. */
    boolean openGame(AdType type, AdInfo ad);

    void onAdClicked(AdType type, AdInfo ad);

    void onAdServed(AdType type, String name);

    void onAdFailedToLoad(AdType type, String reason);
}
