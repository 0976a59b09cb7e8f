package com.sollarel.android;

import android.content.Context;

/**
 * Stand-in for the sollarel GB full-ad manager. Never loads; the cache's listener forwards to
 * whatever {@link #listener} the manager holds at the time.
 */
public class GbFullManager {
    public Listener listener;
    public final GbFullAdCache adCache = new GbFullAdCache();
    public final Context context;

    public GbFullManager(Context context, GbSettings settings) {
        this.context = context;
        adCache.listener = new Forwarder();
    }

    public void loadAd() {
    }

    public interface Listener {
        void onAdClosed();

        void onAdShown();

        void onFailedToLoad();
    }

    private class Forwarder implements Listener {
        @Override
        public void onAdClosed() {
            listener.onAdClosed();
        }

        @Override
        public void onAdShown() {
            listener.onAdShown();
        }

        @Override
        public void onFailedToLoad() {
            listener.onFailedToLoad();
        }
    }
}
