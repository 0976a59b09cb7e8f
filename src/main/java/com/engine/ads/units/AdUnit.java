package com.engine.ads.units;

import com.engine.ads.AdLayout;
import com.engine.ads.AdLoader;
import com.gameframework.ads.AdProvider;

/**
 * One house-ad unit (banner, icon, more games or full screen). It only records its state.
 */
public class AdUnit {
    public final AdProvider.AdType type;
    public AdLoader loader;
    public boolean enabled = true;
    public boolean loaded;
    public boolean visible;
    public final AdLayout layout = new AdLayout();
    public final AdPopup popup = new AdPopup();

    public AdUnit(AdProvider.AdType type) {
        this.type = type;
    }

    public void show(boolean show) {
        visible = show;
    }

    /** Receives the result of this unit's AdLoader. */
    public class LoadListener {
        public void onFailed(String reason) {
            loaded = false;
        }
    }
}
