/*
 * Builds and runs one parking level in a zero-gravity Box2D world. The constructor first reads the
 * level JSON for edges, camera, tile indices, the parking target and the player car. It then
 * builds each tile's static body, background bounds and decorations, spawns path-following traffic
 * and pedestrians, and enters the playing state. Car and agent callbacks come back through
 * onFinish, onStageChanged, onSpotContact and onPairContact, which halt or release agents, change
 * their occupancy counts and forward events to the optional listener. levelLoader.objects, spot
 * and parkingCorners are shared and overwritten by the loaders, so the call order in the
 * constructor and reset matters.
 */
package com.gw.studioz.car.parking.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.editor.level.LevelLoader;
import com.editor.level.LevelLoader.LevelObject;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.path.PathFollower;
import com.gw.studioz.car.parking.path.PathLoader;
import com.gw.studioz.car.parking.path.PathLoader.PathData;
import com.gw.studioz.car.parking.path.PathVehicle;
import com.gw.studioz.car.parking.path.Pedestrian;
import com.gw.studioz.car.parking.path.TrafficCar;
import com.gw.studioz.car.parking.physics.Car;
import com.gw.studioz.car.parking.physics.Wheel;

import java.util.ArrayList;
import java.util.List;

public final class ParkingLevel implements Car.StateListener
{
	private final float timeStep = 1f/60f;
	/**
	 * Every editor coordinate is divided by this to get meters; for example x=800 px becomes 20 m,
	 * which is one map width.
	 */
	private final int pixelsPerMeter = 40;

	// game states
	private final int playingState = 0;
	/**
	 * These codes are stored in state by onFinish and passed unchanged to the listener.
	 */
	private final int completedState = 1;
	private final int failedState = 2;
	private final int pausedState = 3;

	// player car start
	private float spotX;
	private float spotY;
	private float spotAngle;

	private GameProgress settings = GameProgress.getInstance();

	public ArrayList<PathVehicle> agents;
	public World world;
	public GameSprites game;
	public AnimatedSprite parkingMarker;
	public ArrayList<AnimatedSprite> decorations;
	public OrthographicCamera camera;
	public ShapeRenderer shapeRenderer;
	
	/**
	 * Holds only the body of the most recently loaded tile, because each loadTile call overwrites
	 * it.
	 */
	private Body damageBody;
	private LevelLoader levelLoader;
	private Box2DDebugRenderer debugRenderer;
	private int levelIndex;
	/**
	 * Scratch array reused by every loadTile call for the tile's lower-left world offset.
	 */
	private float[] tileOffset = new float[2];

	/**
	 * Centre of the parking target in meters; getAngle measures from the car start towards this
	 * point.
	 */
	public float spawnX;
	public float spawnY;
	/**
	 * The first vertical edge read sets minX and later ones overwrite maxX, and horizontal edges
	 * do the same for Y; loadLevel swaps each pair at the end so min <= max.
	 */
	public float minX;
	public float minY;
	public float maxX;
	public float maxY;

	private float deltaX;
	private float deltaY;
	private float angle;
	
	public Car spot;
	public ParkingLevelStateListener listener;
	public ArrayList<Integer> mapIndices = new ArrayList<Integer>();

	public int state;
	/**
	 * Camera viewport and tile size in meters; 20 x 12 m equals 800 x 480 px at 40 px per meter.
	 */
	public float mapWidth = 20f;
	public float mapHeight = 12f;

	ShapeFile parkingShape;
	/**
	 * This list comes from the parking shape file's first fixture and is rewritten in place into
	 * world-space corners, which are then given to the car as clipEdges.
	 */
	List<Vector2> parkingCorners;
	private Body parkingBody;

	public ParkingLevel (int level)
	{
		agents = new ArrayList<PathVehicle>();
		
		game = GameSprites.instance;


		camera = new OrthographicCamera(mapWidth,mapHeight);
		debugRenderer = new Box2DDebugRenderer();
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setColor(Color.RED);
		
		levelLoader = new LevelLoader();
		decorations = new ArrayList<AnimatedSprite>();

		world = new World (new Vector2(0f, 0f), true);
		
		levelIndex = level;
		// loadLevel must run before the tile loop because it fills mapIndices, and the world and
		// camera must exist before it.
		loadLevel(levelIndex);
		int size = mapIndices.size();
		for (int i=0; i<size; i++)
		{
			loadTile(mapIndices.get(i));
		}
		
		loadTraffic(levelIndex);
		
		// This must run after loadTraffic so the new agents are unhalted and the listener, if any,
		// sees the playing state.
		onFinish(playingState);
	}
	
	public void reset ()
	{
		// Entering the playing state first unhalts the agents and notifies the listener.
		onFinish(playingState);

		Car s = spot; 
		World w = world;
		for (Wheel wheel: s.wheels)
		{
			// Joints are destroyed and nulled before the bodies are destroyed, so no wheel keeps a
			// reference to a freed joint.
			if (wheel.joint != null)
			{
				w.destroyJoint(wheel.joint);
				wheel.joint = null;
			}
			w.destroyBody(wheel.body);
		}
		w.destroyBody(s.body);
		spot = null;
		
		// The list is cleared so that only this level's objects are scanned. If the file is
		// missing, no car is created and spot stays null.
		levelLoader.objects.clear();
		if (Gdx.files.internal("data/map/levels/level"+levelIndex+".json").exists())
			levelLoader.load("data/map/levels/level"+levelIndex+".json");
		
		LevelObject lo;
		int sizeobj = levelLoader.objects.size();
		if (sizeobj != 0)
		{
			for (int i=0; i<sizeobj; i++)
			{
				lo = levelLoader.objects.get(i);
				// Only the camera and the car are rebuilt here; edges, tiles, decorations and the
				// parking sensor from the first load stay in the world.
				if (lo.type.equals("cam"))
				{
					camera.position.set(lo.x/pixelsPerMeter,lo.y/pixelsPerMeter,0f);
					camera.update();
				}
				else if (lo.type.equals("parking00"))
				{
					spotX = (lo.x)/pixelsPerMeter;
					spotY = (lo.y)/pixelsPerMeter;
					spotAngle = lo.rotation + 90f; 
					spot = new Car(world,new Vector2(spotX,spotY), spotAngle);
					spot.stageListener = this;
					if (parkingCorners != null)
					{
						spot.clipEdges = parkingCorners;
					}
					spot.collisionHandler = this;
				}
			}
		}		
		
		// reset pedestrians and traffic
		int size = agents.size();
		for (int i=0; i<size; i++)
		{
			agents.get(i).reset();
		}
	}

	public void dispose ()
	{
		debugRenderer.dispose();
		shapeRenderer.dispose();
		// Disposing the world frees all its bodies and joints; the sprites are not disposed here.
		world.dispose();
	}
	
	/**
	 * Maps tile index 0 to 15 onto a 4 x 4 grid of offsets. For example, tile 5 gets (60, 36),
	 * which is three widths right and three heights up. An index outside 0 to 15 keeps the
	 * previous offset.
	 */
	private void loadTile (int i)
	{
		switch (i)
		{
		case 0:
			tileOffset[0] = mapWidth*3f; tileOffset[1] = 0f; // 1st tile
			break;
		case 1:
			tileOffset[0] = mapWidth*3f; tileOffset[1] = mapHeight; // 2nd tile
			break;
		case 2:
			tileOffset[0] = mapWidth*2f; tileOffset[1] = mapHeight; // 3rd tile
			break;
		case 3:
			tileOffset[0] = mapWidth*2f; tileOffset[1] = 0f; // 4th tile
			break;

		case 4:
			tileOffset[0] = mapWidth*3f; tileOffset[1] = mapHeight*2f; // 5th tile
			break;
		case 5:
			tileOffset[0] = mapWidth*3f; tileOffset[1] = mapHeight*3f; // 6th tile
			break;
		case 6:
			tileOffset[0] = mapWidth*2f; tileOffset[1] = mapHeight*3f; // 7th tile
			break;
		case 7:
			tileOffset[0] = mapWidth*2f; tileOffset[1] = mapHeight*2f; // 8th tile
			break;

		case 8:
			tileOffset[0] = mapWidth; tileOffset[1] = mapHeight*2f; // 9th tile
			break;
		case 9:
			tileOffset[0] = mapWidth; tileOffset[1] = mapHeight*3f; // 10th tile
			break;
		case 10:
			tileOffset[0] = 0f; tileOffset[1] = mapHeight*3f; // 11th tile
			break;
		case 11:
			tileOffset[0] = 0f; tileOffset[1] = mapHeight*2f; // 12th tile
			break;

		case 12:
			tileOffset[0] = mapWidth; tileOffset[1] = 0f; // 13th tile
			break;
		case 13:
			tileOffset[0] = mapWidth; tileOffset[1] = mapHeight; // 14th tile
			break;
		case 14:
			tileOffset[0] = 0f; tileOffset[1] = mapHeight; // 15th tile
			break;
		case 15:
			tileOffset[0] = 0f; tileOffset[1] = 0f; // 16th tile
			break;
		}

		// The shape file, the atlas region name, the bg entry and the decoration file are all
		// chosen by the same index.
		String path = "data/map/pbe/cp"+i+".pbe";
		String regionName = "cp"+i;

		// static body of the tile, built from its shape file
		FileHandle handle = Gdx.files.internal(path);
		ShapeFile tileShape = new ShapeFile(handle);
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		Body body = world.createBody(bodyDef);
		PolygonShape polygon = new PolygonShape();
		polygon.setAsBox(mapWidth/2f, 0.5f);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1.0f;
		fixtureDef.shape = polygon;
		fixtureDef.restitution = 0f;
		fixtureDef.friction = 100f;
		// In Box2D two fixtures collide only when each one's mask contains the other's category,
		// so tile geometry touches only fixtures in category bit 1.
		fixtureDef.filter.categoryBits = MAP_FILTER;
		fixtureDef.filter.maskBits = CAR_FILTER;
		tileShape.attachBody(body, regionName, fixtureDef, mapWidth);
		polygon.dispose();
		damageBody = body;

		// The body origin and the background sprite use the same offset, so the physics outline
		// lines up with the picture.
		damageBody.setTransform(tileOffset[0], tileOffset[1], 0f);
		damageBody.setUserData("damage");
		
		game.bg[i].setBounds(tileOffset[0], tileOffset[1], mapWidth, mapHeight);

		// Decoration positions are converted from pixels without adding tileOffset, so their files
		// hold absolute map coordinates.
		levelLoader.objects.clear();
		if (Gdx.files.internal("data/map/deco/map"+i+".json").exists())
			levelLoader.load("data/map/deco/map"+i+".json");
		
		LevelObject lo;
		int sizeobj = levelLoader.objects.size();
		if (sizeobj != 0)
		{
			// decorations of the tile
			for (int j=0; j<sizeobj; j++)
			{
				lo = levelLoader.objects.get(j);
				Sprite sprite = game.itemsAtlas.createSprite(lo.type);
				GameSprites.scaleDown(sprite);
				decorations.add(new AnimatedSprite(
						sprite,
						lo.x/pixelsPerMeter, lo.y/pixelsPerMeter, lo.width/pixelsPerMeter, lo.height/pixelsPerMeter
						));
			}
		}
	}
	
	/**
	 * Each path becomes a PathFollower with its points in meters. A name containing "car" is
	 * checked first and yields a TrafficCar with a random truck 0 to 4 (inclusive) at speed 1.6. A
	 * name containing "pede" yields a Pedestrian with a random boy 0 to 2 at speed 0.6. Any other
	 * name is skipped. The path index i is passed to each agent.
	 */
	private void loadTraffic (int lvl)
	{
		// traffic
		PathLoader pathLoader = new PathLoader();
		PathFollower follower;
		PathData pathData;
		if (Gdx.files.internal("data/map/paths/traffic"+lvl+".path").exists())
			pathLoader.load("data/map/paths/traffic"+lvl+".path");

		int size = pathLoader.paths.size();
		int randomCar;
		if (size != 0)
		{
			for (int i=0; i<size; i++)
			{
				follower = new PathFollower();
				pathData = pathLoader.paths.get(i);
				for (int j=0, sizePD=pathData.points.size(); j<sizePD; j++)
				{
					follower.addPoint(new Vector2(pathData.points.get(j).x/pixelsPerMeter, pathData.points.get(j).y/pixelsPerMeter));
				}
				if (pathData.name.contains("car"))
				{
					randomCar = MathUtils.random(4);
					PathVehicle cr = new TrafficCar(i, game.trucks[randomCar], world);
					cr.setSpeed(1.6f);
					cr.attachPath(follower);
					agents.add(cr);
				}
				else if (pathData.name.contains("pede"))
				{
					int boy = MathUtils.random(2);
					PathVehicle pd = new Pedestrian(boy, i, game.boys[boy].frames[0], world);
					pd.setSpeed(.6f);
					pd.attachPath(follower);
					agents.add(pd);
				}
			}
		}
	}

	private void loadLevel (int lvl)
	{
		// Clearing first matters because the same loader was used by nothing yet here, but reset
		// and loadTile reuse it later.
		levelLoader.objects.clear();
		if (Gdx.files.internal("data/map/levels/level"+lvl+".json").exists())
			levelLoader.load("data/map/levels/level"+lvl+".json");
		LevelObject lo;
		Sprite[] parkingSprites;
		int sizeobj = levelLoader.objects.size();
		int totalX = 0, totalY = 0;
		if (sizeobj != 0)
		{
			for (int i=0; i<sizeobj; i++)
			{
				lo = levelLoader.objects.get(i);
				if (lo.type.equals("edge"))
				{
					if (lo.rotation == 0f)
					{
						// Rotation 0 gives a vertical segment of length height centred on the
						// object. For example, x=400, y=240, height=480 gives a segment from (10,
						// 0) to (10, 12).
						EdgeBodyFactory.createEdgeBody(world, BodyDef.BodyType.StaticBody, lo.x/pixelsPerMeter, lo.y/pixelsPerMeter - lo.height/(2*pixelsPerMeter), lo.x/pixelsPerMeter, lo.y/pixelsPerMeter + lo.height/(2*pixelsPerMeter));
						if (totalX == 0)
						{
							minX = (lo.x)/pixelsPerMeter;
							totalX++;
						}
						else
							maxX = (lo.x)/pixelsPerMeter;
					}
					else
					{
						EdgeBodyFactory.createEdgeBody(world, BodyDef.BodyType.StaticBody, lo.x/pixelsPerMeter - lo.height/(2*pixelsPerMeter), lo.y/pixelsPerMeter, lo.x/pixelsPerMeter + lo.height/(2*pixelsPerMeter), lo.y/pixelsPerMeter);
						if (totalY == 0)
						{
							minY = (lo.y)/pixelsPerMeter;
							totalY++;
						}
						else
							maxY = (lo.y)/pixelsPerMeter;
					}
				}
				else if (lo.type.equals("cam"))
				{
					camera.position.set(lo.x/pixelsPerMeter,lo.y/pixelsPerMeter,0f);
					camera.update();
				}
				else if (lo.type.equals("mapIndex"))
				{

					// The tile index is stored in the rotation field, and the cast truncates it.
					mapIndices.add((int) lo.rotation);

				}
				else if (lo.type.equals("parking0"))
				{
					// parking0 and parking1 both set the marker, the spawn point and a sensor
					// body; if both appear, the later one wins the shared fields.
					parkingSprites = new Sprite[]{game.parking0,game.parking00};
					parkingMarker = new AnimatedSprite(parkingSprites,
								(lo.x)/pixelsPerMeter, (lo.y)/pixelsPerMeter, lo.width/pixelsPerMeter, lo.height/pixelsPerMeter, lo.rotation);
					spawnX = (lo.x)/pixelsPerMeter;
					spawnY = (lo.y)/pixelsPerMeter;
					createParking(world,lo.x/pixelsPerMeter, lo.y/pixelsPerMeter, lo.width/pixelsPerMeter, lo.height/pixelsPerMeter, lo.rotation, BodyDef.BodyType.StaticBody, "data/map/parkings.pbe", lo.type);
				}
				else if (lo.type.equals("parking1"))
				{
					// 2nd parking lot
					parkingSprites = new Sprite[]{game.parking1,game.parking11};
					parkingMarker = new AnimatedSprite(parkingSprites,
								(lo.x)/pixelsPerMeter, (lo.y)/pixelsPerMeter, lo.width/pixelsPerMeter, lo.height/pixelsPerMeter, lo.rotation);
					spawnX = (lo.x)/pixelsPerMeter;
					spawnY = (lo.y)/pixelsPerMeter;
					createParking(world,lo.x/pixelsPerMeter, lo.y/pixelsPerMeter, lo.width/pixelsPerMeter, lo.height/pixelsPerMeter, lo.rotation, BodyDef.BodyType.StaticBody, "data/map/parkings.pbe", lo.type);
				}
				else if (lo.type.equals("parking00"))
				{
					spotX = (lo.x)/pixelsPerMeter;
					spotY = (lo.y)/pixelsPerMeter;
					spotAngle = lo.rotation + 90f; 
					spot = new Car(world,new Vector2(spotX,spotY), spotAngle);
					spot.stageListener = this;
					spot.collisionHandler = this;
				}
			}
		}
		// This is applied after the loop, so the parking object may come before or after parking00
		// in the file.
		if (parkingCorners != null)
			spot.clipEdges = parkingCorners;
		
		if (minX > maxX) { float temp = minX; minX = maxX; maxX = temp; };
		if (minY > maxY) { float temp = minY; minY = maxY; maxY = temp; };
	}


	/**
	 * atan2 is called with (dx, dy), so the angle is measured clockwise from +Y. A spot directly
	 * right of the start gives 90, directly below gives 180, and directly left gives -90, which
	 * becomes 270. The result is always in [0, 360).
	 */
	public float getAngle ()
	{
		deltaX = spawnX - spot.startPosition.x;
		deltaY = spawnY - spot.startPosition.y;
		angle = (float) Math.toDegrees(Math.atan2(deltaX, deltaY));
		if (angle < 0) angle += 360;
		return angle;
	}
	
	/** state says if : running, stopped, paused or finished
	 *
	 */
	@Override
	public final void onFinish (int state)
	{
		PathVehicle agent;
		// state is stored before the listener is called, so the listener sees the new value.
		this.state = state;

		// Paused and completed halt the agents, playing releases them, failed leaves them as they are.
		if (state == pausedState || state == completedState)
		{
			for (int i=0, size=agents.size(); i<size; i++)
			{
				agent = agents.get(i);
				agent.setHalted(true);
			}
		}

		else if (state == playingState)
		{
			for (int i=0, size=agents.size(); i<size; i++)
			{
				agent = agents.get(i);
				agent.setHalted(false);
			}
		}

		if (listener != null)
			listener.onStateChanged(state);
	}

	/**
	 * The car's stage number is forwarded as the listener's value.
	 */
	@Override
	public final void onStageChanged (int stage)
	{
		if (listener != null)
			listener.onValueChanged(stage);
	}

	/**
	 * A negative height flips both sizes and adds 180 degrees. A negative width with a positive
	 * height instead shifts x right by |width| and leaves width negative.
	 */
	private void createParking  (World world, float x, float y, float width, float height, float rotation, BodyDef.BodyType bodyType, String path, String regionName)
	{
		float angle = rotation;
		if (height < 0)
		{
			width = -width;
			height = -height;
			angle += 180f;
		}
		else if (width < 0)
		{
			x -= width;
		}

		// create and initialize shape file
		parkingShape = new ShapeFile(Gdx.files.internal(path));
		// The offset is set on the shared shape before attachBody uses it. For example, width 2
		// and height 4 give (0.5, 1).
		parkingShape.data.shapes.get(regionName).offset.set(0.5f, (height/2)/width);

		// create body definition
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;

		// create the body to attach said fixtures to
		Body body = world.createBody(bodyDef);

		// create fixture definitions = density, restitution..
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1.0f;
		fixtureDef.restitution = 0f;
		fixtureDef.isSensor = true;
		fixtureDef.filter.categoryBits = PARKING_FILTER; // parking = sensor
		fixtureDef.filter.maskBits = CAR_FILTER; // only the player car
		parkingShape.attachBody(body, regionName, fixtureDef, width);

		parkingBody = body;
		// From here angle is in radians, and the check below compares the radian value against
		// zero.
		angle = (float) Math.toRadians(angle);
		parkingBody.setTransform(x,y,angle);

		parkingBody.setUserData("parking");

		// now we have to initialise parking corners for clipping cars entering
		ShapeFile.Shape shape = parkingShape.data.shapes.get(regionName);
		int size = shape.fixtures.get(0).points.size();
		parkingCorners = shape.fixtures.get(0).points;
		Vector2 point;
		for (int i=0; i<size; i++)
		{
			point = parkingCorners.get(i);
			point = point.scl(width);
			parkingCorners.set(i, point.add(x, y).sub(width/2, height/2));
		}

		// With a nonzero angle, the first four corners are overwritten by the rectangle corners
		// rotated about (x, y), which assumes the fixture has at least four points. A rotation of
		// 0 with a flipped height also lands here, as 180 degrees.
		if (angle != 0)
		{
			float dx = width/2;
			float dy = height/2;
			// corners 1 and 3 are moved inwards for the second parking lot
			float inset = (regionName.equals("parking1"))?0.5f:0f;
			// because angle is not zero, the corners are rotated around the centre
			// TopLeft
			float cornerX = (float) (-(dx*Math.cos(angle) - dy*Math.sin(angle)) + x);
			float cornerY = (float) (-(dx*Math.sin(angle) + dy*Math.cos(angle)) + y);
			parkingCorners.get(0).set(cornerX,cornerY);
			// TopRight
			cornerX = (float) ((dx-inset)*Math.cos(angle) + dy*Math.sin(angle) + x);
			cornerY = (float) ((dx-inset)*Math.sin(angle) - dy*Math.cos(angle) + y);
			parkingCorners.get(1).set(cornerX,cornerY);
			// bottom right
			cornerX = (float) (dx*Math.cos(angle) - dy*Math.sin(angle) + x);
			cornerY = (float) (dx*Math.sin(angle) + dy*Math.cos(angle) + y);
			parkingCorners.get(2).set(cornerX,cornerY);
			// bottom left
			cornerX = (float) (-((dx-inset)*Math.cos(angle) + dy*Math.sin(angle)) + x);
			cornerY = (float) (-(((dx-inset)*Math.sin(angle) - Math.cos(angle)*dy)) + y);
			parkingCorners.get(3).set(cornerX,cornerY);			
		}
	}


	/**
	 * The second adjustOccupancy argument is -1 where onPairContact passes an agent index, so it
	 * marks contact with the player car. The stage advances only when the contact begins on the
	 * agent's "other" fixture. A kind-1 agent also starts waiting and does not change its count.
	 * Velocity is refreshed on every call.
	 */
	public final void onSpotContact (int agent, boolean began, Fixture opFixture)
	{
		if (agents.get(agent).isOtherFixture(opFixture))
		{
			if (began)
			{
				if (agents.get(agent).getKind() == 1)
				{
					agents.get(agent).setWaiting(true);
					spot.advanceStage();
				}
				else
				{
					spot.advanceStage();
					agents.get(agent).adjustOccupancy(1, -1);
				}
			}
			else
			{
				agents.get(agent).adjustOccupancy(-1, -1);
			}
		}
		else
		{
			if (began)
				agents.get(agent).adjustOccupancy(1, -1);
			else
				agents.get(agent).adjustOccupancy(-1, -1);
		}

		agents.get(agent).refreshVelocity();
	}

	/**
	 * The agent side is tested first, so when both are kind 1 only the agent waits. In that branch
	 * began is ignored and occupancy always drops by one. When only one side's fixture is "other",
	 * the opposite agent's count changes and is tagged with the other's index.
	 */
	public final void onPairContact (boolean began, int agent, Fixture agentFixture, int opponent, Fixture opFixture)
	{
		boolean agentFixtureIsOther = false;

		// agentFixtureIsOther: is the agent's own fixture the "other" one? When both are, only the
		// side with kind 1 waits. When neither is, no occupancy changes, but both velocities are
		// still refreshed.
		if (agents.get(agent).isOtherFixture(agentFixture))
		{
			agentFixtureIsOther = true;
		}

		if (agents.get(opponent).isOtherFixture(opFixture))
		{
			if (agentFixtureIsOther)
			{
				if (agents.get(agent).getKind() == 1)
				{
					agents.get(agent).setWaiting(true);
					agents.get(agent).adjustOccupancy(-1, opponent);
				}
				else if (agents.get(opponent).getKind() == 1)
				{
					agents.get(opponent).setWaiting(true);
					agents.get(opponent).adjustOccupancy(-1, agent);
				}
			}
			else
			{
				if (began)
					agents.get(agent).adjustOccupancy(1, opponent);
				else
					agents.get(agent).adjustOccupancy(-1, opponent);
			}

		}
		else
		{
			if (agentFixtureIsOther)
			{
				if (began)
					agents.get(opponent).adjustOccupancy(1, agent);
				else
					agents.get(opponent).adjustOccupancy(-1, agent);
			}
		}

		// refresh velocity in both agents
		agents.get(agent).refreshVelocity();
		agents.get(opponent).refreshVelocity();
	}

	/**
	 * onExitRequested is declared for users of the level; nothing in this class calls it.
	 */
	public interface ParkingLevelStateListener
	{
		public abstract void onStateChanged (int state);
		public abstract void onValueChanged (int value);
		public abstract void onExitRequested ();
	}
	
	
	/**
	 * Categories are bit flags tested with bitwise AND against masks.
	 */
	public static final short MAP_FILTER = 8; // 0x0000 1000	
	public static final short PEDE_FILTER = 4; // 0x0000 0100	
	public static final short TRAFFIC_FILTER = 2; // 0x0000 0010
	public static final short CAR_FILTER = 1; // 0x0000 0001
	/**
	 * 22 is 16|4|2 and 50 is 32|16|2, so these two are not single bits and share bit 2 with
	 * TRAFFIC_FILTER.
	 */
	public static final short BORDER_FILTER = 22;
	public static final short PARKING_FILTER = 50;
}
