package com.engine.input;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Gesture listener that carries its own detector, to be added as an input processor.
 */
public class GestureHandler extends GestureDetector.GestureAdapter {
    public final GestureDetector detector = new GestureDetector(this);
}
