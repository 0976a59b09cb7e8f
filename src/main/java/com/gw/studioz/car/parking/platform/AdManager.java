package com.gw.studioz.car.parking.platform;

import com.a.d.f;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.GameProgress;

public final class AdManager {

    public final PlatformCallbacks platform = CarParkingGame.config;
    private int showCount;
    private int toggleCount = 0;

    public GameProgress game;

    public void showInterstitial() {
        // The count is passed before incrementing, so the first call sends 0.
        platform.a(showCount);
        showCount++;
    }

    // Every other call shows the platform ad; the calls in between show an interstitial.
    public void toggleAd() {
        if (toggleCount++ % 2 == 0) {
            // Android goes through the platform callback; other platforms call com.a.a.b directly.
            if (!Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                com.a.a.b.a().h.b(true);
            } else {
                platform.f();
            }
        } else {
            showInterstitial();
        }
    }

    public static void setupBanner() {
        com.a.a.b.a().g.a(true);
        // The size is fixed at 1000 by 800 whatever the screen size.
        com.a.a.b.a().g.d.setSize(1000.0f, 800.0f);
    }

    public static void showBanner(boolean show) {
        // The anchor is set before visibility changes.
        com.a.a.b.a().k.c.a(com.a.b.a_2.a_3.RIGHT, com.a.b.a_2.a_3.TOP, f.a_5.b / 2.f, f.a_5.c / 2.f);
        com.a.a.b.a().k.a(show);
    }
}
