/*
 * A path vehicle of kind 0 that loops its route with a sensor ahead of its body. Each time the
 * route wraps, it takes a random truck sprite and then resets to the start.
 */
package com.gw.studioz.car.parking.path;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.level.ParkingLevel;

public final class TrafficCar extends PathVehicle
{
	public TrafficCar(int index, Sprite sprite, World world)
	{
		// Kind 0 with a 0.4 by 0.85 half-size box.
		super(sprite, world, 0, .4f, .85f);
		body.setUserData("TR_"+index);
	}

	@Override
	public final Body createBody(World world, BodyDef.BodyType type, float hW, float hH)
	{
		// Configure physics
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		Body b = world.createBody( bodyDef );

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(hW, hH);

		FixtureDef fixDef = new FixtureDef();
		fixDef.friction = 1f;
		fixDef.restitution = .1f;
		fixDef.density = 1000f;

		// Physics changes for sensor
		fixDef.filter.categoryBits = ParkingLevel.TRAFFIC_FILTER;
		// Mask 7 covers the three lowest category bits, one more than the pedestrian's mask.
		fixDef.filter.maskBits = 7;
		fixDef.shape = shape;
		 
		PolygonShape sensorShape = new PolygonShape();                                                                                        
		// The sensor is centred halfHeight plus 0.3 ahead on local y. halfHeight comes from the
		// sprite and is set by the base constructor before createBody runs.
		sensorShape.setAsBox(.4f, .8f, new Vector2(0, halfHeight+.3f), 0);
		FixtureDef sensorDef = new FixtureDef();
		sensorDef.shape = sensorShape;
		sensorDef.isSensor = true;
		sensorDef.filter.categoryBits = ParkingLevel.TRAFFIC_FILTER;
		sensorDef.filter.maskBits = 7;
		// Stored so that isOtherFixture can tell the sensor from the body fixture.
		sensorFixture = b.createFixture(sensorDef);
		
		
		b.createFixture(fixDef);

		shape.dispose();
		sensorShape.dispose();
		return b;
	}
	
	@Override
	public final void onPathEnd(PathFollower path)
	{	
		if(path == this.path)
		{
			// MathUtils.random(4) returns 0 to 4 inclusive, so trucks needs at least five
			// entries; the body and sensor keep their original size.
			sprite = new Sprite(GameSprites.instance.trucks[MathUtils.random(4)]);
			// Half sizes are recomputed so that syncSprite centres the new sprite on the body.
			halfWidth = sprite.getWidth() / 2f;
			halfHeight = sprite.getHeight() / 2f;
			reset();
		}
	}
}
