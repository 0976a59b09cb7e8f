package com.engine.ui.progress;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gameframework.core.BaseScreen;

/**
 * Progress bar: the back sprite whole, then the left part of the front sprite, clipped.
 */
public final class ProgressBar {
    public Sprite backSprite, frontSprite;
    /** Bottom-left corner. */
    public float x, y;

    public ProgressBar(Sprite backSprite, Sprite frontSprite) {
        this.backSprite = backSprite;
        this.frontSprite = frontSprite;
    }

    /** progress runs from 0 to 1. */
    public void draw(float progress) {
        BaseScreen.batch.draw(backSprite, x, y);
        int width = (int) (frontSprite.getRegionWidth() * progress);
        BaseScreen.batch.draw(frontSprite.getTexture(), x, y, frontSprite.getRegionX(), frontSprite.getRegionY(),
                width, frontSprite.getRegionHeight());
    }
}
