package com.engine.core;

import com.badlogic.gdx.math.Vector2;
import com.gameframework.core.GameListener;

/**
 * GameListener holding a point; LoadingScreen sets one on GameProgress.
 */
public final class TouchListener implements GameListener {
    public final Vector2 point;

    public TouchListener(Vector2 point) {
        this.point = point;
    }
}
