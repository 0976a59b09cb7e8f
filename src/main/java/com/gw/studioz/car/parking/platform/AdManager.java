/*
 * Decides which full-screen ad to show and places the icon and more-games ads through the Ads
 * singleton. toggleAd alternates between a full-screen ad and showInterstitial, and
 * showInterstitial hands a running count to the platform callbacks taken from the game
 * configuration.
 */
package com.gw.studioz.car.parking.platform;

import com.engine.screen.GameApp;
import com.engine.ads.Ads;
import com.engine.layout.Aligner;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.GameProgress;

public final class AdManager {

    public final PlatformCallbacks platform = CarParkingGame.config;
    private int showCount;
    private int toggleCount = 0;

    public GameProgress game;
    public final LevelTracker levels = new LevelTracker();

    public void showInterstitial() {
        // The count is passed before it is incremented, so the first call sends 0.
        platform.showAdByIndex(showCount);
        showCount++;
    }

    // Every other call shows the platform ad; the calls in between show an interstitial.
    public void toggleAd() {
        // Because of the post-increment, the first call (count 0) takes this branch and the second
        // call takes the else branch.
        if (toggleCount++ % 2 == 0) {
            // Android goes through the platform callback; other platforms call Ads directly.
            if (!Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                Ads.getInstance().fullScreen.show(true);
            } else {
                platform.showGbFullAd();
            }
        } else {
            showInterstitial();
        }
    }

    /**
     * Shows the more-games ad and sets its popup frame to 1000 by 800.
     */
    public static void setupBanner() {
        Ads.getInstance().moreGames.show(true);
        Ads.getInstance().moreGames.popup.frame.setSize(1000.0f, 800.0f);
    }

    public static void showBanner(boolean show) {
        Ads.getInstance().icon.layout.align(Aligner.Anchor.RIGHT, Aligner.Anchor.TOP, GameApp.width / 2.f, GameApp.height / 2.f);
        Ads.getInstance().icon.show(show);
    }
}
