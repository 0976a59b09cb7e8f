/*
 * Drives the game through Harness frames and simulated touches to check play on real levels. It
 * covers the help overlay on the first levels, the throttle lever and steering wheel, input scaled
 * to a wider display, and how collisions count up to failure and retry.
 */
package com.gw.studioz.car.parking.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.physics.Car;
import org.junit.Test;

public class DrivingTest {
    @Test
    public void levelsZeroToTwoOpenOnTheHelpAndItsCloseStartsPlay() {
        Harness.start();
        // The levels are opened from 3 down to 0, so the loop ends with level 0 open and its help
        // still showing for the steps below.
        for (int n = 3; n >= 0; n--) {
            Play.open(n);
            Play.frame();
            assertEquals("level " + n, n < 3 ? 1 : 0, Play.drawn(GameSprites.instance.help));
        }
        Play.hold(0, Play.TOP, 30);
        // Holding the throttle for 30 frames while the help is shown must leave the car at its
        // start y of 5.
        assertEquals("no driving under the help", 5f, Play.car().body.getPosition().y, 1e-4f);
        // This tap closes the help, and driving is allowed after it.
        Harness.tap(700, 240);
        Play.frame();
        assertEquals(0, Play.drawn(GameSprites.instance.help));
        Play.hold(0, Play.TOP, 30);
        assertTrue(Play.car().body.getPosition().y > 5.05f);
    }

    @Test
    public void theLeverDrivesAndReversesAndStopsOnReleaseAndTheWheelSteers() {
        Harness.start();
        Play.open(3);
        Car car = Play.car();
        Harness.press(0, Play.TOP[0], Play.TOP[1]);
        // 60 frames at 1/60 s each is one second of throttle.
        Harness.frames(60);
        assertTrue("forward", car.body.getLinearVelocity().y > 0.8f);
        Harness.release(0);
        Harness.frames(5);
        // Five frames after release, the car must be nearly at rest.
        assertEquals("stopped", 0, car.body.getLinearVelocity().len(), 0.01f);
        Harness.press(0, Play.BOTTOM[0], Play.BOTTOM[1]);
        Harness.frames(30);
        assertTrue("reverse", car.body.getLinearVelocity().y < -0.2f);
        Harness.release(0);
        // clockwise drag over the top and down the right side of the wheel, then throttle with a second finger
        Play.grabWheel(585, 165);
        Harness.drag(0, 715, 165);
        Harness.frames(1);
        Harness.drag(0, 715, 35);
        Vector2 start = car.body.getPosition().cpy();
        // Pointer 1 works the throttle for 90 frames while pointer 0 keeps holding the wheel. Both
        // touches therefore have to be tracked apart.
        Play.hold(1, Play.TOP, 90);
        Harness.release(0);
        // In the y-up world of Box2D, a clockwise turn gives a negative angle, which is below -20
        // degrees here.
        assertTrue("turned right", Math.toDegrees(car.body.getAngle()) < -20);
        assertTrue(car.body.getPosition().x > start.x + 0.3f);
    }

    @Test
    public void theLeverDrivesOnADisplayThreeTimesWider() {
        Harness.start();
        Play.open(3);
        // scale multiplies the display size and the polled pointer positions. The finally block
        // resets it so later tests see scale 1 even if the hold fails.
        Harness.scale = 3;
        try {
            Play.hold(0, new float[] {70, 295}, 60); // raw x 210, right of the lever's centre
        } finally {
            Harness.scale = 1;
        }
        assertTrue(Play.car().body.getPosition().y > 5.3f);
    }

    @Test
    public void threeHitsRaiseTheDamageShownAndFailTheLevelAndRetryResetsIt() {
        Harness.start();
        Play.open(3);
        GameSprites s = GameSprites.instance;
        for (int hit = 1; hit <= 3; hit++) {
            // Each reverse runs into the block behind the car. The 20 frames forward afterwards
            // pull away before the next hit.
            Play.hold(0, Play.BOTTOM, 90); // reverses into the block behind the car
            Play.frame();
            // Only the text for the current hit count is drawn, and the car sprite changes to
            // match it.
            assertEquals("hit " + hit, 1, Play.drawn(s.texts[hit]));
            assertEquals(0, Play.drawn(s.texts[hit - 1]));
            assertSame(s.cars[hit], Play.car().sprite);
            Play.hold(0, Play.TOP, 20);
        }
        // These 90 frames give the failure screen time to appear after the third hit.
        Harness.frames(90);
        Play.frame();
        assertEquals(1, Play.drawn(s.gameFailed));
        Harness.tap(300, 175); // retry
        Play.frame();
        assertEquals(0, Play.drawn(s.gameFailed));
        assertEquals(1, Play.drawn(s.texts[0]));
        assertSame(s.cars[0], Play.car().sprite);
        // Retry puts the car back at its start position of (49.95, 5).
        assertTrue("back at the start", Play.car().body.getPosition().epsilonEquals(49.95f, 5, 1e-3f));
        Play.hold(0, Play.TOP, 30);
        assertTrue("drives again", Play.car().body.getPosition().y > 5.05f);
    }
}
