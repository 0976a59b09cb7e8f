package com.engine.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gameframework.core.BaseScreen;

/**
 * Sprite button drawn on BaseScreen.batch. Its centre is anchor + relative offset; a press is
 * remembered per pointer, cancelled by dragging off, and clicks on release inside.
 */
public final class GameButton {
    private Sprite sprite;
    private Sprite pressedSprite;
    private final String name;
    private final Vector2 base = new Vector2();
    private final Vector2 relative = new Vector2();
    private final Vector2 anchor = new Vector2();
    private final Rectangle bounds = new Rectangle();
    private float scale = 1;
    private float rotation;
    private boolean pressed;
    private int pointer;
    private boolean clickable;

    public GameButton(TextureRegion region, String name) {
        sprite = copy(region);
        this.name = name;
    }

    private static Sprite copy(TextureRegion region) {
        return region instanceof Sprite ? new Sprite((Sprite) region) : new Sprite(region);
    }

    /** Sets the centre, measured from the anchor. */
    public void setPosition(float x, float y) {
        base.set(x, y);
        relative.set(x, y);
    }

    public float getX() {
        return anchor.x + relative.x;
    }

    public float getY() {
        return anchor.y + relative.y;
    }

    public Vector2 getBasePosition() {
        return base;
    }

    public void setRelativePosition(Vector2 position) {
        relative.set(position);
    }

    public void setAnchor(Vector2 anchor) {
        this.anchor.set(anchor);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Draw rotation in degrees; hit tests ignore it. */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setTexture(TextureRegion region) {
        sprite = copy(region);
    }

    public void setPressedSprite(TextureRegion region) {
        pressedSprite = copy(region);
    }

    /** Flips the default sprite horizontally. */
    public void flip() {
        sprite.flip(true, false);
    }

    public void makeClickable() {
        clickable = true;
    }

    /** The scaled sprite's rectangle centred on (getX, getY). */
    public Rectangle getBounds() {
        float w = sprite.getWidth() * scale;
        float h = sprite.getHeight() * scale;
        return bounds.set(getX() - w / 2, getY() - h / 2, w, h);
    }

    /** Resizes the sprite and puts the bounds' bottom-left corner at (x, y). */
    public void setBounds(float x, float y, float width, float height) {
        sprite.setSize(width, height);
        setPosition(x + width / 2 - anchor.x, y + height / 2 - anchor.y);
    }

    public void draw() {
        Sprite s = pressed && pressedSprite != null ? pressedSprite : sprite;
        s.setOriginCenter();
        s.setScale(scale);
        s.setRotation(rotation);
        s.setOriginBasedPosition(getX(), getY());
        s.draw(BaseScreen.batch);
    }

    public boolean touchDownAt(float x, float y, int pointer) {
        if (!getBounds().contains(x, y)) {
            return false;
        }
        pressed = true;
        this.pointer = pointer;
        return true;
    }

    /** The same pointer sliding off cancels the press. */
    public void touchDraggedAt(float x, float y, int pointer) {
        if (pressed && this.pointer == pointer && !getBounds().contains(x, y)) {
            pressed = false;
        }
    }

    public boolean touchUpAt(float x, float y, int pointer) {
        if (!pressed || this.pointer != pointer) {
            return false;
        }
        pressed = false;
        return getBounds().contains(x, y);
    }

    /** touchDownAt with the touch GameApp is dispatching. */
    public boolean checkPressed() {
        return touchDownAt(BaseScreen.touchPoint.x, BaseScreen.touchPoint.y, BaseScreen.touchPointer);
    }

    public void releasePress() {
        touchDraggedAt(BaseScreen.touchPoint.x, BaseScreen.touchPoint.y, BaseScreen.touchPointer);
    }

    public boolean checkClicked() {
        return touchUpAt(BaseScreen.touchPoint.x, BaseScreen.touchPoint.y, BaseScreen.touchPointer);
    }
}
