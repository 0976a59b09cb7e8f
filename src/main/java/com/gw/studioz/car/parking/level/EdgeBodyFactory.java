/*
 * Creates a Box2D body holding a single edge fixture between two points, filtered as a border that
 * collides with cars.
 */
package com.gw.studioz.car.parking.level;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public final class EdgeBodyFactory {

	public static Body createEdgeBody(World world, BodyDef.BodyType type, float x1,
			float y1, float x2, float y2) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		final Body body = world.createBody(bodyDef);
		final EdgeShape shape = new EdgeShape();
		shape.set(x1, y1, x2, y2);
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction = 1f;
		fixtureDef.restitution = .4f;
		fixtureDef.density = 1.f;
		// Box2D makes contacts only with fixtures in the CAR_FILTER category whose own mask also
		// includes BORDER_FILTER.
		fixtureDef.filter.categoryBits = ParkingLevel.BORDER_FILTER;
		fixtureDef.filter.maskBits = ParkingLevel.CAR_FILTER;
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef);
		// createFixture copies the shape into the fixture, so the shape can be disposed right
		// afterwards.
		shape.dispose();
		return body;
	}
}
