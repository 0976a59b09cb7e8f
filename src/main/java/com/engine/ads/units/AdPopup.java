package com.engine.ads.units;

import com.badlogic.gdx.math.Rectangle;

/**
 * Area a popup house-ad unit covers.
 */
public class AdPopup {
    public final Rectangle frame = new Rectangle();
}
