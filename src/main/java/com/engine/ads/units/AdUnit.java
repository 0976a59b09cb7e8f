package com.engine.ads.units;

import com.badlogic.gdx.utils.Array;
import com.engine.ads.AdLayout;
import com.engine.ads.AdLoader;
import com.gameframework.ads.AdInfo;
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
    public Array<AdInfo> items;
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
        public void onLoaded(Array<AdInfo> list) {
            items = list;
            loaded = list.size > 0;
        }

        public void onFailed(String reason) {
            loaded = false;
        }
    }
}
