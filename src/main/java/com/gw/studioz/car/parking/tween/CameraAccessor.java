/*
 * Lets the tween engine read and write an orthographic camera's position through a single tween
 * type, POS_XY, which uses two values: x and y.
 */
package com.gw.studioz.car.parking.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor implements TweenAccessor<Object> {

	public static final int POS_XY = 1;

	@Override
	public int getValues(Object target, int tweenType, float[] returnValues) {
		final OrthographicCamera camera = (OrthographicCamera) target;
		switch (tweenType) {
		case POS_XY:
			returnValues[0] = camera.position.x;
			returnValues[1] = camera.position.y;
			return 2;
		default:
			// An unknown type fails the assertion when assertions are enabled; otherwise -1 is
			// returned.
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues) {
		final OrthographicCamera camera = (OrthographicCamera) target;
		switch (tweenType) {
		case POS_XY:
			// z is set to 0 on every write, which replaces any other camera depth.
			camera.position.set(newValues[0], newValues[1], 0);
			break;
		default:
			assert false;
		}
	}

}
