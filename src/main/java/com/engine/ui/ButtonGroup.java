/*
 * Keeps buttons that AnimatedPanel moves and scales around the shared position.
 */
package com.engine.ui;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons placed relative to one shared anchor, position.
 */
public final class ButtonGroup {
    public final List<GameButton> buttons = new ArrayList<>();
    /**
     * Equals buttons.size() only while buttons are added through add; AnimatedPanel loops up to
     * it.
     */
    public int count;
    public final Vector2 position = new Vector2();
    public final Vector2 offset = new Vector2();

    public void add(GameButton button) {
        buttons.add(button);
        count = buttons.size();
    }
}
