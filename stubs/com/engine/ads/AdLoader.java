package com.engine.ads;

import com.engine.ads.units.AdUnit;
import com.gameframework.ads.AdProvider;

/**
 * Stand-in for the house-ad SDK's loader, which would fetch a unit's ad list and images from the
 * GB ad server. There is no ad server here, so every load fails at once.
 */
public class AdLoader {
    private final AdProvider platform;

    public AdLoader(AdProvider platform) {
        this.platform = platform;
    }

    public void load(AdProvider.AdType type, AdUnit.LoadListener listener) {
        platform.onAdFailedToLoad(type, "no ad server");
        listener.onFailed("no ad server");
    }
}
