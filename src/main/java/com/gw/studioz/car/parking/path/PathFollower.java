/*
 * Moves a caller along an ordered list of points one segment at a time. start picks the first or
 * last point by direction and computeSegment derives that segment's velocity and heading.
 * advanceIfReached is polled with the mover's location; it steps to the next point, recomputes,
 * and wraps the indices, telling the listener when the wrap happens. The public position vector
 * holds the segment velocity, while getPosition returns the current point. setSpeed and addPoint
 * must come before start, since start reads the speed and indexes the points.
 */
package com.gw.studioz.car.parking.path;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Class to hold the path points and move x,y position.
 */
public final class PathFollower
{
	private int currentIndex;
	private int nextIndex;
	private float speed;
	private float segmentLength;
	private float segmentRatio;

	public Vector2 position;
	public PathEndListener listener;

	int direction = 1;
	float reachRadius = 10f;
	float baseSpeed = 37.5f;
	float heading;

	/**
	 * Squared distances are compared against this value, which setSpeed replaces with reachRadius
	 * times the speed factor, e.g. 0.05 * 1 = 0.05.
	 */
	private float reachDistSq = reachRadius;
	private float deltaX;
	private float deltaY;

	private ArrayList<Vector2> points;

	public interface PathEndListener
	{
		void onPathEnd(PathFollower path);
	}

	public PathFollower()
	{
		points = new ArrayList<Vector2>();
		position = new Vector2();
	}

	public final void setSpeed(float speed)
	{
		this.speed = baseSpeed * speed;
		reachDistSq = reachRadius * speed;
	}

	public final void addPoint(Vector2 point)
	{
		points.add(point);
	}

	public final void start()
	{
		if(direction > 0)
		{
			currentIndex = 0;
		}
		else
		{
			currentIndex = points.size()-1;
		}

		nextIndex = nextIndex();

		// Set point and slope
		computeSegment();
	}

	public final Vector2 getPosition()
	{
		return points.get(currentIndex);
	}

	public final boolean advanceIfReached(Vector2 current)
	{
		float distSq = points.get(nextIndex).dst2(current);
		if(distSq < reachDistSq)
		{
			currentIndex = nextIndex;
			nextIndex = nextIndex();

			computeSegment();

			// Path finishes, notify
			if(direction > 0)
			{
				// Going forward, a next index of 0 means the last point was just reached; e.g.
				// with four points, reaching index 3 wraps next to 0. The listener runs after
				// computeSegment, so it may safely call start again.
				if(nextIndex == 0 && listener != null)
				{
					listener.onPathEnd(this);
				}
			}
			else
			{
				if(nextIndex == points.size()-1 && listener != null)
				{
					listener.onPathEnd(this);
				}
			}
			return true;
		}

		return false;
	}

	private int nextIndex()
	{
		// direction is expected to be 1 or -1, since only those steps wrap, from size to 0 and
		// from -1 to the last index.
		int index = currentIndex + direction;
		if(index == points.size())
		{
			index = 0;
		}
		else if(index == -1)
		{
			index = points.size()-1;
		}
		return index;
	}

	private void computeSegment()
	{
		// Vector slope
		Vector2 point1 = points.get(nextIndex);
		Vector2 point2 = points.get(currentIndex);
		float dx = point1.x-point2.x;
		float dy = point1.y-point2.y;
		segmentLength = point1.dst(point2);
		// Unit direction times speed, e.g. from (0,0) to (3,4) at speed 1.5 gives (0.9, 1.2).
		position.set((dx/segmentLength)*speed, (dy/segmentLength)*speed);

		if(position.len() > 0)
			segmentRatio = segmentLength / position.len();
		else
			segmentRatio = segmentLength;

		deltaX = -point1.x+point2.x;
		deltaY = -point1.y+point2.y;

		// Example: heading toward +x gives deltaX -10 and deltaY 0, atan2 gives -90 degrees, and
		// 180 minus that is 270, about 4.71 radians; heading toward +y gives 0.
		heading = (float) Math.toDegrees(Math.atan2(deltaX, deltaY));
		heading = 180f-heading;
		heading = (heading + 360f) % 360f;
		heading = (float) Math.toRadians(heading);
	}
}
