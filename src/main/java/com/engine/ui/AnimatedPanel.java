package com.engine.ui;

import com.badlogic.gdx.Gdx;

/**
 * Pop-up that scales a ButtonGroup between minScale and maxScale; toggle() plays it in the
 * direction left by the last finished animation.
 */
public final class AnimatedPanel {
    public final ButtonGroup group;
    public boolean animationEnabled = true;
    public boolean visible;
    public boolean animating;
    public float scale;
    public float speed;
    public int direction = 1;
    public float minScale = 0;
    public float maxScale = 1;
    public Runnable closeListener;

    public AnimatedPanel(ButtonGroup group) {
        this.group = group;
    }

    public void toggle() {
        visible = true;
        animating = true;
    }

    public void close() {
        direction = -1;
        animating = true;
    }

    /** One animation step; shrinking below minScale hides the panel. */
    public void update() {
        if (!animationEnabled || !visible || !animating) {
            return;
        }
        scale += direction * Gdx.graphics.getDeltaTime() * speed;
        if (scale < minScale) {
            scale = minScale;
            direction = 1;
            animating = false;
            visible = false;
        } else if (scale > maxScale) {
            scale = maxScale;
            direction = -1;
            animating = false;
        }
        for (int i = 0; i < group.count; i++) {
            GameButton button = group.buttons.get(i);
            button.setRelativePosition(button.getBasePosition().cpy().scl(scale));
            button.setAnchor(group.position);
            button.setScale(scale);
        }
    }
}
