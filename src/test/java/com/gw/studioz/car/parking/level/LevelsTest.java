/*
 * Opens each of the 30 levels in turn, runs one recorded frame and checks what the level built and
 * what the shared batch drew: one background, four edge walls, the parking marker, a four-point
 * clip outline, the car, agents by level band, a decoration, and no navigator arrow at the start.
 * It then drives level 4's car away with the wheel on pointer 0 and the lever on pointer 1, and
 * checks that the arrow appears and points toward (spawnX, spawnY). Play.frame must run before
 * each Play.drawn, because drawn counts only the calls recorded since frame cleared the spy.
 */
package com.gw.studioz.car.parking.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.engine.ui.GameButton;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.path.Pedestrian;
import com.gw.studioz.car.parking.path.TrafficCar;
import org.junit.Test;

public class LevelsTest {
    @Test
    public void everyLevelLoadsAndTheArrowShowsWhenTheCarIsFarFromTheLot() {
        Harness.start();
        GameSprites s = GameSprites.instance;
        for (int n = 0; n < 30; n++) {
            Play.open(n);
            Play.frame();
            ParkingLevel w = Play.parkingLevel();
            String at = "level " + n;
            assertEquals(at, 1, Play.drawn(s.bg[w.mapIndices.get(0)]));
            assertEquals(at, 4, count(w, Shape.Type.Edge));
            assertEquals(at, 1, Play.drawn(w.parkingMarker.frames[0]));
            assertEquals(at, 4, w.spot.clipEdges.size());
            assertEquals(at, 1, Play.drawn(w.spot.sprite));
            // Agents come in bands of ten: levels 0-9 have none, 10-19 one, 20-29 two, so for n =
            // 15 the nested condition gives 1.
            assertEquals(at, n < 10 ? 0 : n < 20 ? 1 : 2, w.agents.size());
            assertTrue(at, n < 10 || w.agents.get(0) instanceof Pedestrian);
            assertTrue(at, n < 20 || w.agents.get(1) instanceof TrafficCar);
            assertEquals(at, 1, Play.drawn(Harness.get(w.decorations.get(0), "sprite")));
            assertEquals(at, 0, Play.drawn(arrow()));
            assertInView(w);
        }
        // Level 4: a U-turn to the right (wheel on pointer 0, lever on pointer 1), then down past the block.
        Play.open(4);
        Play.grabWheel(585, 165);
        Harness.drag(0, 715, 165);
        Harness.frames(1);
        Harness.drag(0, 715, 35);
        Harness.press(1, Play.TOP[0], Play.TOP[1]);
        Harness.frames(200);
        Harness.release(0);
        Harness.frames(55);
        Harness.release(1);
        Play.frame();
        ParkingLevel w = Play.parkingLevel();
        assertEquals(1, Play.drawn(arrow()));
        float r = (float) Math.toRadians(Harness.<Float>get(Harness.get(Harness.screen(), "navigatorButton"), "rotation"));
        Vector2 toLot = new Vector2(w.spawnX, w.spawnY).sub(w.spot.body.getPosition());
        // The arrow art points down, so rotating (0, -1) by r gives (sin r, -cos r); a positive
        // dot product with the car-to-spawn vector means the arrow is within 90 degrees of it,
        // e.g. r = 0 passes only when the spawn point lies below the car.
        assertTrue("the arrow (art pointing down) points at the lot", toLot.dot((float) Math.sin(r), (float) -Math.cos(r)) > 0);
        assertInView(w);
    }

    private static Object arrow() {
        GameButton navigator = Harness.get(Harness.screen(), "navigatorButton");
        return Harness.get(navigator, "sprite");
    }

    private static int count(ParkingLevel w, Shape.Type type) {
        Array<Body> bodies = new Array<Body>();
        w.world.getBodies(bodies);
        int n = 0;
        for (Body b : bodies) {
            n += b.getFixtureList().get(0).getType() == type ? 1 : 0;
        }
        return n;
    }

    /** The 20x12 m view stays inside the walls. */
    private static void assertInView(ParkingLevel w) {
        OrthographicCamera c = w.camera;
        // The camera shows 20 x 12 m, so its half extents are 10 and 6; with minX = 0 the centre
        // must be at least 10, less the 0.001 slack for float rounding.
        assertTrue(w.minX - 0.001f <= c.position.x - 10 && c.position.x + 10 <= w.maxX + 0.001f);
        assertTrue(w.minY - 0.001f <= c.position.y - 6 && c.position.y + 6 <= w.maxY + 0.001f);
    }
}
