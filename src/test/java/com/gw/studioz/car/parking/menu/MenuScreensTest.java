/*
 * Covers the loading screen, the main menu's animations, Back on the menu and the options panel,
 * with each test starting from Harness.start. Where a test swaps Gdx.audio, Gdx.app or
 * BaseScreen.batch for a mock, it restores the real object in a finally block, so a failed
 * assertion does not leak the mock into later tests. shows compares region origins, so the lock,
 * unlock and volume checks here and in the other menu tests hold whether a button shares a sprite
 * or copies it.
 */
package com.gw.studioz.car.parking.menu;

import static com.gw.studioz.car.parking.Harness.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.engine.ui.AnimatedPanel;
import com.engine.ui.GameButton;
import com.engine.ui.progress.ProgressBar;
import com.gameframework.core.BaseScreen;
import com.gameframework.core.GameSettings;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.path.PathRider;
import com.gw.studioz.car.parking.tween.CameraAccessor;
import com.gw.studioz.car.parking.tween.SpriteAccessor;
import com.gw.studioz.car.parking.tween.Vector2Accessor;
import java.util.List;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class MenuScreensTest {
    private static Preferences prefs() {
        return Gdx.app.getPreferences("CarParking");
    }

    /** Does the button now show the region of s? */
    static boolean shows(GameButton b, Sprite s) {
        Sprite cur = get(b, "sprite");
        // Only the region's x and y are compared, so two sprites cut from the same spot in the
        // texture count as equal even when they are different objects.
        return cur.getRegionX() == s.getRegionX() && cur.getRegionY() == s.getRegionY();
    }

    @Test
    public void loadingDrawsLogoAndGrowingBarThenOpensMenuWithMusicAtSavedVolume() {
        Harness.start();
        prefs().putFloat("VOLUME_LEVEL", 0.4f);
        // Flushing stores the volume before the second launch reads it.
        prefs().flush();
        // A null accessor clears the Sprite registration, so the SpriteAccessor check at the end
        // proves that the new launch registered it again.
        Tween.registerAccessor(Sprite.class, null); // the first launch registered it already
        Audio realAudio = Gdx.audio;
        Music music = mock(Music.class);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        // Both audio factories return mocks, so loading gets non-null objects and the music calls
        // can be verified.
        when(Gdx.audio.newSound(any())).thenReturn(mock(Sound.class));
        GameSprites old = GameSprites.instance;
        Harness.game = new CarParkingGame(); // a second launch, with the saved volume
        Harness.game.create();
        LoadingScreen loading = (LoadingScreen) Harness.screen();
        SpriteBatch realBatch = BaseScreen.batch;
        SpriteBatch batch = mock(SpriteBatch.class);
        // A mock batch records every draw from loading through to the menu.
        BaseScreen.batch = batch;
        try {
            Harness.toMenu();
        } finally {
            BaseScreen.batch = realBatch;
            Gdx.audio = realAudio;
        }
        Sprite logo = get(loading, "logoSprite");
        ProgressBar bar = get(loading, "progressBar");
        assertEquals(250, logo.getX(), 0); // centred
        assertEquals(190, logo.getY(), 0);
        // A Sprite draws as its texture with 20 vertex floats: four corners of five floats each.
        verify(batch, atLeastOnce()).draw(eq(logo.getTexture()), any(float[].class), eq(0), eq(20));
        verify(batch, atLeastOnce()).draw(bar.backSprite, 200f, 70f); // centred, 80 above the bottom
        ArgumentCaptor<Integer> widths = ArgumentCaptor.forClass(Integer.class);
        // The captured argument is the source width of the front sprite in each frame's draw.
        verify(batch, atLeastOnce()).draw(eq(bar.frontSprite.getTexture()), eq(200f), eq(70f), anyInt(), anyInt(),
                widths.capture(), eq(20));
        List<Integer> w = widths.getAllValues();
        // Widths never shrink from one frame to the next, and the last is wider than the first, so
        // the bar grew at least once.
        for (int i = 1; i < w.size(); i++) {
            assertTrue(w.toString(), w.get(i) >= w.get(i - 1));
        }
        assertTrue(w.toString(), w.get(0) < w.get(w.size() - 1));

        assertTrue(Harness.screen() instanceof MainMenuScreen);
        // The second launch builds a new GameSprites instance instead of reusing the first one.
        assertNotSame(old, GameSprites.instance);
        assertTrue(Tween.getRegisteredAccessor(Sprite.class) instanceof SpriteAccessor);
        assertTrue(Tween.getRegisteredAccessor(Vector2.class) instanceof Vector2Accessor);
        assertTrue(Tween.getRegisteredAccessor(OrthographicCamera.class) instanceof CameraAccessor);
        verify(music).setLooping(true);
        verify(music).setVolume(0.4f);
        verify(music).play();
    }

    @Test
    public void menuLoopsBackgroundCarsAndRunsPathCarsHome() {
        Harness.start();
        MainMenuScreen menu = (MainMenuScreen) Harness.screen();
        Sprite[] sprites = get(menu, "sprites");
        PathRider[] cars = get(menu, "cars");
        boolean[] waiting = get(menu, "carWaiting");
        Harness.frames(121); // 2 s: halfway through both moves
        assertEquals(385, sprites[0].getX(), 5);
        assertEquals(225, sprites[0].getY(), 5);
        assertEquals(655, sprites[3].getX(), 5);
        // 251 frames in all, past the 4 s loop, so the first sprite is back to the left of the
        // screen.
        Harness.frames(130); // past 4 s: the first loop restarted from (-50, -40)
        assertTrue(String.valueOf(sprites[0].getX()), sprites[0].getX() < 0);
        Harness.frames(80); // 5.5 s: the path cars drive up x 250 and x 560
        assertEquals(250, cars[0].startPoint.x, 0.01);
        assertEquals(560, cars[1].startPoint.x, 0.01);
        // The cars have moved up from below y -80, and the second is further along than the first.
        assertTrue(cars[0].startPoint.y > -80 && cars[1].startPoint.y > cars[0].startPoint.y);
        boolean[] ended = new boolean[2];
        // ORing keeps a true from any of the 400 frames, even if a waiting flag is cleared again
        // later.
        for (int i = 0; i < 400; i++) {
            Harness.frames(1);
            ended[0] |= waiting[0];
            ended[1] |= waiting[1];
        }
        assertTrue(ended[0] && ended[1]);
    }

    @Test
    public void backClosesPanelThenExitsAndPlayOpensLevelSelect() {
        Harness.start();
        Application real = Gdx.app;
        // The mocked app records exit instead of ending the test run.
        Gdx.app = mock(Application.class);
        try {
            Harness.tap(700, 50); // Settings
            Harness.frames(15);
            // After 15 frames the panel has finished opening, and this first Back only closes it.
            Harness.back(); // the panel closes first
            verify(Gdx.app, never()).exit();
            Harness.frames(15);
            Harness.back();
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = real;
        }
        Harness.tap(700, 135); // Play
        assertTrue(String.valueOf(Harness.screen()), Harness.screen() instanceof LevelSelectScreen);
    }

    @Test
    public void optionsPanelScalesInSetsSoundCreditsAndScalesOut() {
        Harness.start();
        MainMenuScreen menu = (MainMenuScreen) Harness.screen();
        OptionsMenu opt = get(menu, "menuPanel");
        AnimatedPanel panel = opt.panel;
        Harness.tap(700, 50); // Settings
        // Right after the tap the panel is visible but still scaling in.
        assertTrue(panel.visible && panel.scale > 0 && panel.scale < 1);
        Harness.frames(15);
        assertEquals(1, panel.scale, 0);
        assertFalse(panel.animating);
        // 565 - 165 = 400 and 353 - 113 = 240, which puts the panel's centre at (400, 240).
        assertEquals(565, opt.closeButton.getX(), 0.01); // (165, 113) from the centre
        assertEquals(353, opt.closeButton.getY(), 0.01);
        Harness.tap(700, 135); // Play, outside the panel: ignored while it shows
        assertSame(menu, Harness.screen());

        Harness.tap(465, 265); // third volume bar
        // The third bar sets volume 0.6 and saves it at once, with the button at index 2 lit and
        // the one at index 3 off.
        assertEquals(0.6f, GameSettings.volume, 1e-6);
        assertEquals(0.6f, prefs().getFloat("VOLUME_LEVEL"), 1e-6);
        assertTrue(shows(opt.volumeButtons[2], GameSprites.instance.volumeOn));
        assertTrue(shows(opt.volumeButtons[3], GameSprites.instance.volumeOff));
        Harness.tap(465, 220); // music
        Harness.tap(465, 170); // effects
        assertFalse(GameSettings.musicEnabled || GameSettings.effectsEnabled);
        // The defaults passed here are true, so false means false was actually stored.
        assertFalse(prefs().getBoolean("CAN_PLAY_MUSIC", true) || prefs().getBoolean("CAN_PLAY_EFFECTS", true));
        assertTrue(shows(opt.musicButton, opt.offSprite) && shows(opt.effectsButton, opt.offSprite));

        Harness.tap(230, 345); // Credits
        assertTrue(opt.showingCredits);
        Harness.tap(570, 330); // credits close
        assertFalse(opt.showingCredits);
        // This is the close button's own position, as checked above.
        Harness.tap(565, 353); // panel close
        Harness.frames(15);
        assertFalse(panel.visible);
        assertEquals(0, panel.scale, 0);
    }
}
