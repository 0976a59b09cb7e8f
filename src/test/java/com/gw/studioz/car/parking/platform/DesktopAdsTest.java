package com.gw.studioz.car.parking.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.engine.ads.Ads;
import com.gameframework.ads.dialog.RateDialog;
import com.gameframework.core.GameSettings;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.level.ParkingLevel;
import com.gw.studioz.car.parking.menu.GameScreen;
import com.gw.studioz.car.parking.menu.LevelSelectScreen;
import com.gw.studioz.car.parking.menu.MainMenuScreen;
import org.junit.Test;

/** Issue 5: the rate prompt, Back on the menu, and the house-ad units on the desktop. */
public class DesktopAdsTest {
    // Virtual points: menu rate/more games, level 1 on level select, the completed popup's buttons, the prompt's.
    private static final float[] MENU_RATE = {50, 250}, MENU_MORE = {50, 150}, START = {700, 135},
            LEVEL_1 = {175, 375}, RETRY = {300, 175}, MENU = {400, 175}, NEXT = {500, 175},
            GAME_RATE = {725, 225}, GAME_MORE = {75, 225}, RATE = {335, 195}, CLOSE = {465, 195};

    private static Preferences prefs() {
        return Gdx.app.getPreferences("CarParking");
    }

    /** Harness.start, with the ad units (an SDK singleton that outlives a game) hidden. */
    private static Ads start() {
        Harness.start();
        Ads ads = Ads.getInstance();
        ads.moreGames.visible = ads.fullScreen.visible = false;
        return ads;
    }

    /** Starts the game again on the same preferences, as the player's next launch. */
    private static void relaunch() {
        Harness.game = new CarParkingGame();
        Harness.game.create();
        Harness.toMenu();
    }

    private static void tap(float[] p) {
        Harness.tap(p[0], p[1]);
    }

    private static void openLevel() {
        tap(START);
        tap(LEVEL_1);
    }

    /** Parks the car the way the level reports it: ParkingLevel.onFinish(1) tells the screen. */
    private static void finishLevel() {
        ParkingLevel level = Harness.get(Harness.screen(), "parkingLevel");
        level.onFinish(1);
        Harness.frames(1);
    }

    private static int interstitials() {
        return Harness.get(GameProgress.getInstance().gameData, "showCount");
    }

    @Test
    public void ratePromptOpensFromMenuGameAndRotationAndRateSavesRated() {
        Ads ads = start();
        RateDialog dialog = GameSprites.instance.rateDialog;
        tap(MENU_RATE);
        assertTrue(dialog.isVisible());
        tap(START); // under the prompt: the prompt takes the touch
        assertTrue(Harness.screen() instanceof MainMenuScreen);
        tap(CLOSE);
        assertFalse(dialog.isVisible());

        GameSettings.completions = 3; // launch 1 (1 % 3 == 1), online, not rated
        openLevel();
        finishLevel(); // 3 completions: ads not due yet, so the interstitial
        assertFalse(dialog.isVisible());
        assertTrue(ads.fullScreen.visible);
        tap(RETRY);
        finishLevel(); // 4 completions: ads due, so the prompt
        assertTrue(dialog.isVisible());
        tap(CLOSE);
        assertFalse(dialog.isVisible());

        tap(GAME_RATE);
        assertTrue(dialog.isVisible());
        tap(RATE);
        assertFalse(dialog.isVisible());
        verify(Gdx.net).openURI(startsWith("http://play.google.com/store/apps/details?id="));
        assertTrue(prefs().getBoolean("RATED"));
        assertFalse(GameProgress.shouldShowAds());
    }

    @Test
    public void backOnMenuExitsAtOnceOrFromThirdLaunchWhenThePromptCloses() {
        start();
        prefs().putInteger("NO_OF_COMPLETION", 4).flush(); // ads are due from the next launch
        relaunch(); // second launch
        Application app = spy(Gdx.app);
        doNothing().when(app).exit();
        Gdx.app = app;
        Harness.back();
        verify(app).exit();
        assertFalse(GameSprites.instance.rateDialog.isVisible());

        relaunch(); // third launch
        Harness.back();
        RateDialog dialog = GameSprites.instance.rateDialog;
        assertTrue(dialog.isVisible());
        verify(app, times(1)).exit();
        tap(CLOSE);
        assertFalse(dialog.isVisible());
        verify(app, times(2)).exit();
    }

    @Test
    public void moreGamesButtonsAndRotationShowMoreGamesAndNextMenuAlternateFullScreenAds() {
        Ads ads = start();
        prefs().putInteger("LAUNCH_COUNT", 5).flush();
        relaunch(); // sixth launch: 6 > 3 and 6 % 3 == 0, so the rotation shows more games
        tap(MENU_MORE);
        assertTrue(ads.moreGames.visible);
        ads.moreGames.visible = false;

        openLevel();
        finishLevel();
        assertTrue(ads.moreGames.visible);
        assertFalse(ads.fullScreen.visible);
        ads.moreGames.visible = false;
        tap(GAME_MORE);
        assertTrue(ads.moreGames.visible);

        int shown = interstitials();
        tap(NEXT); // first toggle: the full-screen unit itself
        assertTrue(Harness.screen() instanceof GameScreen);
        assertTrue(ads.fullScreen.visible);
        assertEquals(shown, interstitials());
        ads.fullScreen.visible = false;
        finishLevel();
        tap(MENU); // second toggle: the interstitial rotation, which shows the full-screen unit
        assertTrue(Harness.screen() instanceof LevelSelectScreen);
        assertTrue(ads.fullScreen.visible);
        assertEquals(shown + 1, interstitials());
    }
}
