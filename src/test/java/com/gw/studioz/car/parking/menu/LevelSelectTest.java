/*
 * Opens level select with levels 0 to 9 unlocked and two stars on level 2, then checks the button
 * layout, star and page-dot drawing, page turns by pan, fling, arrow and Back, the camera tween,
 * and that only unlocked levels open. The stubbed event clock gives the gesture detector real time
 * gaps, so it can compute fling velocities.
 */
package com.gw.studioz.car.parking.menu;

import static com.gw.studioz.car.parking.Harness.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.engine.ui.GameButton;
import com.gameframework.core.BaseScreen;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.Harness;
import org.junit.Test;

public class LevelSelectTest {
    /**
     * Running value of the stubbed event clock, in nanoseconds.
     */
    private long time;

    private static LevelSelectScreen open() {
        Harness.tap(700, 135); // Play
        return (LevelSelectScreen) Harness.screen();
    }

    private static int page(LevelSelectScreen s) {
        return get(s, "currentPage");
    }

    @Test
    public void pagesLocksStarsAndTurningOpenOnlyUnlockedLevels() {
        Harness.start();
        // Each call adds 10,000,000 ns, so consecutive events are 10 ms apart.
        when(Gdx.input.getCurrentEventTime()).thenAnswer(i -> time += 10_000_000L); // 10 ms per event
        GameProgress progress = GameProgress.getInstance();
        progress.maxUnlockedLevel = 9;
        progress.starsPerLevel[1] = 2;
        GameSprites game = GameSprites.instance;
        LevelSelectScreen s = open();
        Sprite star = spy(game.levelStar);
        game.levelStar = star;
        GameButton[] levels = get(s, "levelButtons");
        assertEquals(30, levels.length);
        assertTrue(MenuScreensTest.shows(levels[9], game.levelUnlockText));
        assertTrue(MenuScreensTest.shows(levels[10], game.levelLock));
        // 1125 is level 2's x of 325 plus 800, and the lower row's y of 175 is 200 below the upper
        // row's 375.
        assertEquals(1125, levels[13].getX(), 0); // page 1, lower row
        assertEquals(175, levels[13].getY(), 0);

        SpriteBatch real = BaseScreen.batch;
        SpriteBatch batch = spy(real);
        BaseScreen.batch = batch;
        try {
            Harness.frames(1);
        } finally {
            // Restore the real batch even if the frame throws, so later screens do not draw
            // through this spy.
            BaseScreen.batch = real;
        }
        verify(star, times(2)).draw(any()); // level 2 (at 325, 375) has two stars
        verify(star).setPosition(270, 312);
        verify(star).setPosition(296, 312);
        verify(batch).draw(game.dots[1], 362.5f, 445f); // four page dots, the first page marked
        verify(batch).draw(game.dots[1], 437.5f, 445f);
        verify(batch).draw(game.dots[0], 363.5f, 446f);

        Harness.tap(50, 50); // Back on page 0
        assertTrue(Harness.screen() instanceof MainMenuScreen);
        s = open();
        Harness.press(0, 600, 240); // pan: one 40 px step turns one page
        Harness.drag(0, 560, 240);
        assertEquals(1, page(s)); // before any fling on release
        Harness.release(0);
        Harness.press(0, 600, 240); // swipe: small fast steps, turned by the fling
        // Six steps of 10 px, each event 10 ms after the last under the stubbed clock, cover 60 px
        // in all.
        for (int x = 590; x >= 540; x -= 10) {
            Harness.drag(0, x, 240);
        }
        Harness.release(0);
        assertEquals(2, page(s));
        Harness.tap(750, 50); // forward arrow
        assertEquals(3, page(s));
        Harness.tap(750, 50); // none on the last page
        assertEquals(3, page(s));
        Harness.tap(50, 50); // Back turns back a page at a time
        Harness.tap(50, 50);
        Harness.frames(65); // the 1 s camera tween
        // After the forward tap to page 3, the two Back taps leave page 1, whose camera centre is
        // expected at x 1200.
        assertEquals(1200, ((OrthographicCamera) get(s, "camera")).position.x, 1);
        Harness.tap(475, 375); // level 11, locked
        assertSame(s, Harness.screen());
        Harness.tap(325, 375); // level 10
        assertTrue(Harness.screen() instanceof GameScreen);
        assertEquals(9, progress.currentLevel);
    }
}
