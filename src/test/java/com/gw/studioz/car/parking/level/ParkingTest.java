package com.gw.studioz.car.parking.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.menu.GameScreen;
import org.junit.Test;

public class ParkingTest {
    @Test
    public void parkingCompletesWithStarsThatAreSavedAndUnlocksTheNextLevel() {
        Harness.start();
        Harness.tap(700, 135); // PLAY
        Harness.tap(175, 375); // level 1
        Harness.tap(700, 240); // close the help
        Play.hold(0, Play.TOP, 170); // drive into the lot ahead
        Harness.frames(60);
        GameSprites s = GameSprites.instance;
        Play.frame();
        assertEquals(1, Play.drawn(s.gameCompleted));
        assertEquals(3, Play.drawn(s.star));
        Preferences prefs = Gdx.app.getPreferences("CarParking");
        assertEquals(3, prefs.getInteger("STAR_L0"));
        assertEquals(2, prefs.getInteger("MAX_UN_LEVEL"));

        Harness.tap(300, 175); // retry, then park again after one hit: 2 stars, the best stays 3
        Harness.tap(700, 240); // closes the help that retry shows again on levels 1-3
        Play.hold(0, Play.BOTTOM, 90);
        Play.hold(0, Play.TOP, 176);
        Harness.frames(60);
        Play.frame();
        assertEquals(2, Play.drawn(s.star));
        assertEquals(1, Play.drawn(s.starDefault));
        assertEquals(3, prefs.getInteger("STAR_L0"));
        Harness.tap(500, 175); // next
        assertEquals(1, (int) Harness.get(Harness.screen(), "level"));

        // restart: the level select shows the 3 stars, and the third level opens
        Harness.game = new CarParkingGame();
        Harness.game.create();
        Harness.toMenu();
        Harness.tap(700, 135);
        Play.frame();
        assertEquals(3, Play.drawn(GameSprites.instance.levelStar));
        Harness.tap(475, 375); // level 3
        GameScreen third = (GameScreen) Harness.screen();
        assertEquals(2, (int) Harness.get(third, "level"));

        // its next level is still locked: a toast, and the screen stays
        ApplicationLogger log = mock(ApplicationLogger.class);
        Gdx.app.setApplicationLogger(log);
        Harness.tap(700, 240);
        Harness.tap(750, 450); // pause
        Harness.tap(500, 175); // next
        verify(log).log("ZW", "Next level is Locked..!");
        assertSame(third, Harness.screen());
    }
}
