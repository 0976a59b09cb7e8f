/*
 * Pairs its own copy of a sprite with a PathFollower and sets up a turn toward each segment's
 * heading, holding the angle, the target and the turn sign for a caller to step.
 */
package com.gw.studioz.car.parking.path;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public final class PathRider
{
	private final float baseRadius = 15f;
	private final float baseSpeed = 37.5f;

	private float speed;
	public float speedStep;
	public float targetAngle;
	public float angle;
	public float speedScale;

	public boolean turning;

	public float halfWidth;
	public float halfHeight;

	public Vector2 startPoint;
	public Vector2 position;

	public Sprite sprite;
	public PathFollower follower;

	public int direction = 1;

	public PathRider(Sprite sprite, float speed)
	{
		setSprite(sprite);
		setSpeed(speed);
	}

	public final void setSprite(Sprite sprite)
	{
		this.sprite = new Sprite(sprite);
		halfWidth = this.sprite.getWidth() / 2f;
		halfHeight = this.sprite.getHeight() / 2f;
	}

	public final void setSpeed(float speed)
	{
		this.speed = speed;
		// For example, speed 500 gives 0.5, and zero or negative speed falls back to 0.1.
		speedScale = .001f * this.speed;
		if(speedScale <= 0)
			speedScale = .1f;

		if(follower != null)
		{
			follower.setSpeed(speed);
		}
	}

	public final void attachPath(PathFollower path)
	{
		this.follower = path;
		// reachRadius and baseSpeed must be set before setSpeed, which derives the follower's
		// speed and threshold from them; e.g. speed 2 gives 75 and 30.
		this.follower.reachRadius = baseRadius;
		this.follower.baseSpeed = baseSpeed;
		this.follower.setSpeed(speed);
		reset();
	}

	public final void reset()
	{
		follower.start();
		startPoint = follower.getPosition().cpy();
		// Shares the follower's velocity vector instead of copying it, so later segment changes
		// show through.
		position = follower.position;
		angle = 0f;
		prepare();
	}

	public final void prepare()
	{
		turning = true;
		targetAngle = follower.heading;
		// After reset, angle is 0, so any positive heading picks direction 1.
		if(angle < targetAngle)
			direction = 1;
		else
			direction = -1;
	}
}
