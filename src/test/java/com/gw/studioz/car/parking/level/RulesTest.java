/*
 * Small checks on rules below the screens: attaching a named shape and the error for an unknown
 * name, the level loader appending across loads, the unlock bounds, a path vehicle's heading wrap,
 * and the car's area clipped against a lot outline. Harness.start runs once for the class, so
 * GameSprites.instance and Gdx.files are ready before any test.
 */
package com.gw.studioz.car.parking.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.editor.level.LevelLoader;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.path.PathFollower;
import com.gw.studioz.car.parking.path.PathVehicle;
import com.gw.studioz.car.parking.physics.Car;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    @Test
    public void shapeFileKeepsItsPointsWhenAttachedAndRejectsAnUnknownName() {
        ShapeFile file = new ShapeFile(Gdx.files.internal("data/map/parkings.pbe"));
        Body body = new World(new Vector2(), true).createBody(new BodyDef());
        file.attachBody(body, "parking0", new FixtureDef(), 1.6f);
        // Attaching at scale 1.6 must not scale the stored points: the third point of parking0
        // still reads (1, 1.75).
        assertEquals(new Vector2(1, 1.75f), file.data.shapes.get("parking0").fixtures.get(0).points.get(2));
        try {
            file.attachBody(body, "parking9", new FixtureDef(), 1.6f);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Name 'parking9' was not found.", expected.getMessage());
        }
    }

    @Test
    public void levelLoaderAppendsAndMissingNumbersAreZero() {
        LevelLoader loader = new LevelLoader();
        loader.load("data/map/levels/level0.json");
        loader.load("data/map/levels/level0.json");
        // Loading the same file twice appends rather than replaces: 16 objects means 8 per load,
        // so index 10 is the third object of the second copy.
        assertEquals(16, loader.objects.size());
        LevelLoader.LevelObject wall = loader.objects.get(10);
        assertEquals("edge", wall.type);
        assertEquals(2400, wall.x, 0);
        assertEquals(0, wall.rotation, 0);
        assertEquals(0, wall.width, 0);
    }

    @Test
    public void levelsOneAndBelowAreAlwaysOpenAndNonePastTheLast() {
        GameProgress progress = GameProgress.getInstance();
        progress.maxUnlockedLevel = 1;
        assertTrue(progress.isLevelUnlocked(0) && progress.isLevelUnlocked(1));
        progress.maxUnlockedLevel = 29;
        assertTrue(progress.isLevelUnlocked(29));
        // Levels run from 0 to 29, so with 29 unlocked the last one is open and index 30 is not.
        assertFalse(progress.isLevelUnlocked(30));
    }

    @Test
    public void aPathVehicleTurnsTheShortWayAcrossHeadingZero() {
        World world = new World(new Vector2(), true);
        PathVehicle vehicle = new PathVehicle(GameSprites.instance.trucks[0], world, 0, .4f, .85f);
        PathFollower path = new PathFollower();
        path.addPoint(new Vector2(0, 0));
        path.addPoint(new Vector2(0, 2));
        path.addPoint(new Vector2(1, 6)); // up, then a little to the right
        vehicle.attachPath(path);
        for (int i = 0; i < 150; i++) {
            vehicle.update(1 / 60f);
            world.step(1 / 60f, 3, 3);
        }
        // The last leg runs from (0, 2) to (1, 6), direction (1, 4), which leans atan2(1, 4) ≈
        // 0.245 rad to the right of straight up; after 150 steps of 1/60 s the heading must sit at
        // 2π − 0.245 ≈ 6.038, within 0.01, having wrapped past zero.
        assertEquals(2 * Math.PI - Math.atan2(1, 4), Harness.<Float>get(vehicle, "heading"), 0.01);
    }

    @Test
    public void aCarHalfInTheLotCoversHalfItsAreaAndOneOutsideNone() {
        Car car = new Car(new World(new Vector2(), true), new Vector2(0.05f, 0), 0);
        car.clipEdges = Arrays.asList(new Vector2(-1, 0), new Vector2(1, 0), new Vector2(1, 3), new Vector2(-1, 3));
        assertTrue(car.clipToFixture(car.body.getFixtureList().get(0)));
        // Centred at (0.05, 0) in a lot spanning y 0 to 3, half the car lies inside, so the
        // clipped area is 1.36 / 2 = 0.68.
        assertEquals(1.36f / 2, car.area, 1e-4f);
        // Empty the clip polygon before the second clip so the first clip's points do not carry
        // over.
        car.clipPolygon.clear();
        car.clipEdges = Arrays.asList(new Vector2(2, 0), new Vector2(4, 0), new Vector2(4, 3), new Vector2(2, 3));
        assertFalse(car.clipToFixture(car.body.getFixtureList().get(0)));
    }
}
