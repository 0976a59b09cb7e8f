/*
 * Lets the tween engine animate a Vector2 in place through a single tween type, POS_XY, which
 * reads and writes x and y as two values.
 */
package com.gw.studioz.car.parking.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor implements TweenAccessor<Object> {

    public static final int POS_XY = 1;

    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        final Vector2 vector = (Vector2) target;
        switch (tweenType) {
            case POS_XY:
                returnValues[0] = vector.x;
                returnValues[1] = vector.y;
                return 2;
            default:
                // An unknown type fails the assertion when assertions are enabled; otherwise -1 is
                // returned, and setValues leaves the vector unchanged.
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {
        final Vector2 vector = (Vector2) target;
        switch (tweenType) {
            case POS_XY:
                vector.set(newValues[0], newValues[1]);
                break;
            default:
                assert false;
        }
    }

}
