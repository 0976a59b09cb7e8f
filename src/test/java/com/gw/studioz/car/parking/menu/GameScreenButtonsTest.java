/*
 * Walks one game screen through its buttons with virtual-point taps, reading the screen's private
 * state after each one: the help shown on levels 1-3, an app pause, resume, retry, next and menu.
 */
package com.gw.studioz.car.parking.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.level.ParkingLevel;
import com.gw.studioz.car.parking.physics.Car;
import org.junit.Test;

public class GameScreenButtonsTest {
    /**
     * These mirror the screen's private state values, so the test breaks if those constants
     * change.
     */
    private static final int PLAYING = 0, PAUSED = 3, HELP = 4;

    private static int state() {
        return Harness.<Integer>get(Harness.screen(), "state");
    }

    @Test
    public void pauseResumeRetryNextMenuAndAppPause() {
        Harness.start();
        Harness.tap(700, 135); // Play
        Harness.tap(175, 375); // level 1
        assertEquals(HELP, state());
        Harness.tap(700, 240); // close the help
        assertEquals(PLAYING, state());

        // Pausing the app while playing moves to PAUSED; resuming the app leaves it there until
        // the resume button is tapped.
        Harness.game.pause(); // the app is paused while playing
        assertEquals(PAUSED, state());
        Harness.game.resume();
        Harness.tap(400, 260); // resume
        assertEquals(PLAYING, state());
        Harness.tap(750, 450); // pause
        assertEquals(PAUSED, state());
        ParkingLevel parkingLevel = Harness.get(Harness.screen(), "parkingLevel");
        Car car = parkingLevel.spot;
        Harness.tap(300, 175); // retry rebuilds the car and, on levels 1-3, shows the help again
        // Retry keeps the same ParkingLevel but replaces its car.
        assertNotSame(car, parkingLevel.spot);
        assertEquals(HELP, state());
        Harness.tap(700, 240);
        assertEquals(PLAYING, state());

        GameScreen first = (GameScreen) Harness.screen();
        Harness.tap(750, 450);
        Harness.tap(500, 175); // next
        assertNotSame(first, Harness.screen());
        // Next opens a new screen and records currentLevel 1, the index of level 2.
        assertEquals(1, GameProgress.getInstance().currentLevel);
        Harness.tap(700, 240);
        Harness.tap(750, 450);
        Harness.tap(400, 175); // menu
        assertTrue(String.valueOf(Harness.screen()), Harness.screen() instanceof LevelSelectScreen);
    }
}
