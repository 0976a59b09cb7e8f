/*
 * Drives a Box2D body along a PathFollower. attachPath configures the follower and resets the
 * vehicle to the path start. After that, update is called each frame to lock the body angle to
 * heading, advance waypoints and step heading toward the new segment heading. Body velocity is
 * only replaced on reset, on reaching a point and in refreshVelocity. Occupancy or the disabled
 * flag freezes updates, and onPathEnd resets the vehicle when the follower wraps. The constructor
 * calls the overridable createBody.
 */
package com.gw.studioz.car.parking.path;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class PathVehicle implements PathFollower.PathEndListener
{
	private World world;
	protected boolean halted;
	private boolean turning;
	protected int kind;
	
	protected float heading;
	protected float targetAngle;

	/**
	 * Turn sign used by stepHeading, separate from the follower's path direction.
	 */
	protected int direction = 1;
	protected float travelled;
	protected float stepSize = 1f;
	protected float speedFactor = 1f;
	
	protected Sprite sprite;
	protected float halfWidth;
	protected float halfHeight;
	protected Body body;
	protected PathFollower path;
	protected Vector2 position = new Vector2();
	
	public boolean waiting;
	public boolean disabled;
	
	protected Fixture sensorFixture;
	protected int occupancy;
	
	public ArrayList<Integer> occupantIds = new ArrayList<Integer>();

	protected final float minStep = .05f;
	protected final float maxTurn = 1.5f;
	
	public PathVehicle(Sprite sprite, World world, int kind, float hW, float hH)
	{
		this.world = world;
		this.kind = kind;
		
		// Car and body
		this.sprite = new Sprite(sprite);
		// Half sizes are set before createBody so that overrides can use them, as the traffic
		// car's sensor offset does.
		halfWidth = this.sprite.getWidth() / 2f;
		halfHeight = this.sprite.getHeight() / 2f;
		body = createBody(world, BodyDef.BodyType.DynamicBody, hW, hH);
	}

	public Body createBody(World world, BodyDef.BodyType type, float hW, float hH)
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
		// A positive group index makes fixtures sharing it always collide in Box2D.
		fixDef.filter.groupIndex = 1;
		fixDef.shape = shape;

		b.createFixture(fixDef);
		shape.dispose();
		// With no sensor, isOtherFixture is true for every non-null fixture.
		sensorFixture = null;
		return b;
	}

	public final void attachPath(PathFollower path)
	{
		this.path = path;
		this.path.reachRadius = 0.05f;
		this.path.baseSpeed = 1.5f;
		// Follower speed becomes 1.5 times speedFactor and its threshold 0.05 times speedFactor.
		// The listener makes onPathEnd fire on each wrap.
		this.path.setSpeed(speedFactor);
		this.path.listener = this;
		reset();
	}

	public void reset()
	{
		occupancy = 0;

		turning = false;
		// setWaiting is overridable and runs here, so a subclass version also runs on every reset.
		setWaiting(false);
		halted = false;

		setDisabled(false);
		travelled = 0f;

		direction = 1;
		path.start();

		targetAngle = path.heading;
		// Heading snaps to the first segment's heading without turning.
		heading = targetAngle;
		body.setTransform(path.getPosition(), heading);
		body.setLinearVelocity( path.position );
	}

	public final void setSpeed(float speed)
	{
		speedFactor = speed;
		// Radians added to heading per update while turning, e.g. speed 2 gives 0.026.
		stepSize = speedFactor * .013f;
		if(stepSize <= 0)
			stepSize = 0.013f;

		if(path != null)
		{
			path.setSpeed(speed);
		}
	}

	public void draw(SpriteBatch batch)
	{
		if(!disabled)
			sprite.draw(batch);
	}

	public void update(float delta)
	{
		if(disabled || occupancy != 0)
			return;
		
		position = body.getPosition();
		// Re-applying heading each frame overrides any rotation the physics step produced.
		body.setTransform(position, heading);

		if(path.advanceIfReached(position))
		{
			body.setLinearVelocity(path.position);
			prepareTurn();
		}

		stepHeading();
		syncSprite();

		travelled += delta;
	}

	protected final void prepareTurn()
	{
		turning = true;
		targetAngle = path.heading;
		if(Math.abs(targetAngle - heading) > Math.PI)
		{
			// When the gap is more than half a turn, the target is shifted by the whole turns that
			// bring it nearest the heading, so the vehicle turns the short way.
			targetAngle += (float) (2 * Math.PI * Math.round((heading - targetAngle) / (2 * Math.PI)));
		}
		// Example: heading 0.1 and path heading 6.2 give a gap of 6.1, which exceeds pi.
		// round(-0.97) is -1, so the target becomes about -0.08 and direction is -1.
		if(heading < targetAngle)
			direction = 1;
		else
			direction = -1;
	}
	
	public final void syncSprite()
	{
		sprite.setPosition(position.x - halfWidth, position.y - halfHeight);
		sprite.setRotation((float) Math.toDegrees(body.getAngle()));
	}
	
	protected final void stepHeading()
	{
		if(turning) 
		{
			if(heading != targetAngle)
				heading += direction * stepSize ;
			
			if(direction > 0)
			{
				// An overshoot is clamped to the target. A negative target from prepareTurn is
				// then wrapped by 2 pi, e.g. -0.08 becomes about 6.2.
				if(heading > targetAngle)
				{
					heading = targetAngle;
					turning = false;
					if(heading < 0)
						heading += 2 * Math.PI;
				}
			}
			else
			{
				if(heading < targetAngle)
				{
					heading = targetAngle;
					turning = false;
					if(heading < 0)
						heading += 2 * Math.PI;
				}
			}
		} 
		else 
		{
			turning = false;
			if(heading < 0)
				heading += 2 * Math.PI;
		}
	}

	@Override
	public void onPathEnd(PathFollower path)
	{	
		if(path == this.path)
		{
			// Restarts from the first point, so the vehicle loops the same path.
			reset();
		}
	}

	public final boolean setHalted(boolean halted)
	{
		this.halted = halted;
		return halted;
	}

	public final boolean isOtherFixture(Fixture fixture)
	{
		return fixture != this.sensorFixture;
	}

	public final void refreshVelocity()
	{
		// An occupied vehicle is stopped; otherwise it resumes the current segment velocity.
		if(occupancy > 0)
		{
			body.setLinearVelocity(new Vector2());
		}
		else
		{
			body.setLinearVelocity(path.position);
		}
	}

	public final int adjustOccupancy(int adjust, int occupantId)
	{
		if(adjust == 1)
		{
			if(occupantId >= 0)
				occupantIds.add(occupantId);
		}
		else if(adjust == -1 && occupantId >= 0)
		{
			int len = occupantIds.size();
			for(int k=0;k<len; k++)
			{
				// The Integer is unboxed for a numeric compare, and only the first matching id is
				// removed.
				if(occupantIds.get(k) == occupantId)
				{
					occupantIds.remove(k);
					break;
				}
			}
		}
		// The count changes by adjust even when no id is stored or found, and it is floored at 0,
		// e.g. 0 with -1 stays 0.
		this.occupancy = occupancy + adjust;
		if(this.occupancy < 0)
			occupancy = 0;
		return this.occupancy;
	}

	public final int getKind()
	{
		return kind;
	}

	public void setWaiting(boolean waiting)
	{
		this.waiting = waiting;
	}

	public final void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
		// An inactive Box2D body takes no part in simulation or collisions.
		body.setActive(!disabled);
	}
}
