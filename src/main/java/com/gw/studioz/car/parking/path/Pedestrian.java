/*
 * A walking figure on a path that turns back at each end. On a wrap it flips the follower's
 * direction, so reset starts it from the other end. It adds a forward sensor fixture and swaps
 * sprite frames from a walk animation while moving. While disabled with crossing set, it plays a
 * second animation once. Sprite placement happens in draw rather than in update.
 */
package com.gw.studioz.car.parking.path;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.gameframework.graphics.animation.FrameAnimation;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.level.ParkingLevel;

public final class Pedestrian extends PathVehicle
{
	private FrameAnimation<Sprite> walkAnimation;
	private FrameAnimation<Sprite> crossAnimation;
	private boolean crossing;

	public Pedestrian(int boyIndex, int index, Sprite sprite, World world)
	{
		// Kind 1 with a 0.2 half-size box.
		super(sprite, world, 1, 0.2f, 0.2f);
		body.setUserData("pede_"+index);
		walkAnimation = new FrameAnimation<Sprite>(GameSprites.instance.boys[boyIndex]);
		crossAnimation = new FrameAnimation<Sprite>(GameSprites.instance.deadAnimation);
	}
	
	@Override
	public final void reset()
	{
		// crossAnimation is rewound here. super.reset then calls setWaiting(false), which clears
		// crossing again and loads that animation's first frame.
		crossAnimation.stateTime = 0;
		crossAnimation.frameIndex = 0;
		crossing = false;
		super.reset();
	}
	
	@Override
	public final Body createBody(World world, BodyDef.BodyType type, float hW, float hH)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		Body body = world.createBody( bodyDef );

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(hW, hH);

		FixtureDef fixDef = new FixtureDef();
		fixDef.friction = 1f;
		fixDef.restitution = .1f;
		fixDef.density = 1000f;

		// Physics changes for sensor
		fixDef.filter.categoryBits = ParkingLevel.PEDE_FILTER;
		// Mask 3 lets this fixture collide only with categories in the two lowest bits.
		fixDef.filter.maskBits = 3;
		fixDef.shape = shape;
		 
		PolygonShape sensorShape = new PolygonShape();                                                                                        
		// Sensor box with half extents 0.2 by 0.8, centred 0.6 ahead along the body's local y.
		sensorShape.setAsBox(.2f, .8f, new Vector2(0, .6f), 0);
		FixtureDef sensorDef = new FixtureDef();
		sensorDef.shape = sensorShape;
		sensorDef.filter.categoryBits = ParkingLevel.PEDE_FILTER;
		sensorDef.filter.maskBits = 3;
		sensorDef.isSensor = true;
		// Stored so that isOtherFixture can tell the sensor from the body fixture.
		sensorFixture = body.createFixture(sensorDef);
		
		body.createFixture(fixDef);
		shape.dispose();
		sensorShape.dispose();
		return body;
	}

	@Override
	public final void update(float delta)
	{
		if(disabled || occupancy != 0)
			return;
		
		position = body.getPosition();
		body.setTransform(position, heading);
		
		if(path.advanceIfReached(position))
		{
			body.setLinearVelocity( path.position );
			super.prepareTurn();
		}

		// Unlike the base update, this leaves syncSprite to draw.
		super.stepHeading();
		travelled += delta;
	}

	@Override
	public final void draw(SpriteBatch batch)
	{
		if(!disabled)
		{
			// Walk frames advance only while moving, that is, when the pedestrian is not occupied
			// and not halted.
			if(occupancy == 0 && !halted)
			{
				sprite.set(walkAnimation.nextFrame(0));
				syncSprite();
			}
			super.draw(batch);
		}
		else
		{
			if(crossing)
			{
				sprite.set(crossAnimation.nextFrame(1));
				syncSprite();
				sprite.draw(batch);
				// crossing clears once the last frame is reached, so later draws while disabled
				// show nothing.
				if(crossAnimation.frameIndex >= crossAnimation.frames.length-1)
				{
					crossing = false;
				}
			}
		}
	}
	
	@Override
	public final void onPathEnd(PathFollower path)
	{	
		if(path == this.path)
		{
			// Example: four points walked forward. Reaching index 3 wraps next to 0, direction
			// becomes -1, and start places the pedestrian at index 3 heading toward 2.
			this.path.direction *= -1;
			reset();
		}
	}
	
	@Override
	public void setWaiting(boolean waiting)
	{
		this.crossing = waiting;
		sprite.set(crossAnimation.frames[0]);
		// Half sizes follow the new frame so that syncSprite keeps it centred.
		halfWidth = sprite.getWidth() / 2f;
		halfHeight = sprite.getHeight() / 2f;
		super.setWaiting(waiting);
	}
}
