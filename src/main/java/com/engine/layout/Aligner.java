package com.engine.layout;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.engine.screen.GameApp;
import com.engine.ui.GameButton;

/**
 * Places buttons and sprites relative to the edges or the centre of the virtual screen.
 */
public final class Aligner {
    public enum Anchor { LEFT, CENTER, RIGHT, BOTTOM, TOP }

    private static final Aligner instance = new Aligner();

    public static Aligner getInstance() {
        return instance;
    }

    /** LEFT/BOTTOM give offset, CENTER centre + offset, RIGHT/TOP 2 * centre + offset. */
    public static float resolve(Anchor anchor, float centre, float offset) {
        switch (anchor) {
            case LEFT:
            case BOTTOM:
                return offset;
            case CENTER:
                return centre + offset;
            default:
                return 2 * centre + offset;
        }
    }

    /** Anchors the button at the given screen edges or centre. */
    public static void align(GameButton button, Anchor horizontal, Anchor vertical) {
        button.setAnchor(new Vector2(resolve(horizontal, GameApp.centerX, 0), resolve(vertical, GameApp.centerY, 0)));
    }

    /** Places the sprite inside a width x height area, margin inward from the anchored edges. */
    public static void align(Sprite sprite, Anchor horizontal, Anchor vertical, float width, float height, float margin) {
        sprite.setPosition(place(horizontal, width, sprite.getWidth(), margin),
                place(vertical, height, sprite.getHeight(), margin));
    }

    private static float place(Anchor anchor, float area, float size, float margin) {
        switch (anchor) {
            case LEFT:
            case BOTTOM:
                return margin;
            case CENTER:
                return (area - size) / 2;
            default:
                return area - size - margin;
        }
    }
}
