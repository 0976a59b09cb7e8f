/*
 * Reads a JSON asset into a list of named paths, each with an optional rotation and an ordered
 * list of x,y points. The file holds totalPaths.size and objects keyed path0, path1 and so on, and
 * every call to load appends to paths without clearing it.
 */
package com.gw.studioz.car.parking.path;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public final class PathLoader
{
	public ArrayList<PathData> paths;
	
	public static final class PathData
	{
		public String name;
		public float rotation;
		public ArrayList<PathPoint> points;
		
		public PathData()
		{
			points = new ArrayList<PathPoint>();
		}
	}
	
	public static final class PathPoint
	{
		public float x, y;
	}

	public PathLoader()
	{
		paths = new ArrayList<PathData>();
	}

	/**
	 * Load json file and convert to PathData.
	 */
	public final void load(String path)
	{
		FileHandle handle = Gdx.files.internal(path);
		if (handle == null)
		{
			throw new NullPointerException("path file is null");
		}
		parse(handle.readString());
	}
	
	private void parse(String jsonString)
	{	
		JsonReader reader = new JsonReader();
		JsonValue json = reader.parse(jsonString);
		if(json == null)
		{
			throw new NullPointerException("path file is empty");
		}
		
		// Read all in json
		float totalPath = json.get("totalPaths").get("size").asFloat();
		// The count is read as a float and the int index is compared against it, so keys must run
		// from path0 up to one less than size.
		for (int i = 0; i < totalPath; i++)
		{
			JsonValue pathNode = json.get("path"+i);
			PathData pathData = new PathData();
			pathData.name = pathNode.get("name").asString();
			try
			{
				pathData.rotation = pathNode.get("rotation").asFloat();
			}
			catch(Exception e) { }
			JsonValue pointsNode = pathNode.get("points");
			for (int k = 0; k < pointsNode.size; k++)
			{
				JsonValue point = pointsNode.get(k);
				PathPoint pathPoint = new PathPoint();
				pathPoint.x = point.get("x").asFloat();
				pathPoint.y = point.get("y").asFloat();
				pathData.points.add(pathPoint);
			}
			paths.add(pathData);
		}
	}
}
