/*
 * Lets the tween engine animate a Sprite. getValues copies the current values for a tween type
 * into the array and returns how many it wrote, and setValues writes values back for the same
 * type. An unknown type fails the assertion when assertions are enabled, and getValues then
 * returns -1.
 */
package com.gw.studioz.car.parking.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Object> {

    public static final int POS_XY = 1;
    /**
     * CPOS_XY works with the sprite's centre instead of its lower-left corner.
     */
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        final Sprite sprite = (Sprite) target;
        switch (tweenType) {
            case POS_XY:
                returnValues[0] = sprite.getX();
                returnValues[1] = sprite.getY();
                return 2;
            case CPOS_XY:
                // The centre is the corner plus half the size; for example, x=10 and width=40 give
                // 30.
                returnValues[0] = sprite.getX() + sprite.getWidth() / 2;
                returnValues[1] = sprite.getY() + sprite.getHeight() / 2;
                return 2;
            case SCALE_XY:
                returnValues[0] = sprite.getScaleX();
                returnValues[1] = sprite.getScaleY();
                return 2;
            case ROTATION:
                returnValues[0] = sprite.getRotation();
                return 1;
            // TINT writes three values, so the array must have room for at least three.
            case TINT:
                returnValues[0] = sprite.getColor().r;
                returnValues[1] = sprite.getColor().g;
                returnValues[2] = sprite.getColor().b;
                return 3;
            case OPACITY:
                returnValues[0] = sprite.getColor().a;
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {
        final Sprite sprite = (Sprite) target;
        switch (tweenType) {
            case POS_XY:
                sprite.setPosition(newValues[0], newValues[1]);
                break;
            case CPOS_XY:
                // Converts a centre back to the corner using the sprite's current size; for
                // example, centre 30 with width 40 puts x at 10.
                sprite.setPosition(newValues[0] - sprite.getWidth() / 2, newValues[1] - sprite.getHeight() / 2);
                break;
            case SCALE_XY:
                sprite.setScale(newValues[0], newValues[1]);
                break;
            case ROTATION:
                sprite.setRotation(newValues[0]);
                break;
            case TINT:
                Color c = sprite.getColor();
                // Keeps the current alpha, so tint and opacity tweens change separate channels.
                c.set(newValues[0], newValues[1], newValues[2], c.a);
                sprite.setColor(c);
                break;
            case OPACITY:
                Color c2 = sprite.getColor();
                // Keeps r, g and b, so only alpha changes.
                c2.set(c2.r, c2.g, c2.b, newValues[0]);
                sprite.setColor(c2);
                break;
            default:
                assert false;
        }
    }

}
