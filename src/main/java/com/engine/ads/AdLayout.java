package com.engine.ads;

import com.engine.layout.Aligner;

/**
 * Placement of a house-ad unit: the anchor edges and the screen centre it is aligned against.
 */
public class AdLayout {
    /** Global shift away from the anchored edge; negative values inset the unit. CENTER ignores it. */
    public static float offsetX, offsetY;

    public Aligner.Anchor horizontal, vertical;
    public float centerX, centerY;

    public void align(Aligner.Anchor horizontal, Aligner.Anchor vertical, float centerX, float centerY) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
