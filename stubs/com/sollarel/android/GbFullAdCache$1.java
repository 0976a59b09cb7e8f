package com.sollarel.android;

/**
 * Stand-in for the cache's full-ad activity listener: forwards to the cache's listener.
 */
public class GbFullAdCache$1 implements GBANDFullAdActivity.AdListener {
    private final GbFullAdCache cache;

    public GbFullAdCache$1(GbFullAdCache cache) {
        this.cache = cache;
    }

    @Override
    public void onShown() {
        cache.listener.onAdShown();
    }

    @Override
    public void onClosed() {
        cache.listener.onAdClosed();
    }
}
