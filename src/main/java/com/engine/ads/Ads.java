/*
 * Builds, on the first init() call, the single object that holds the platform callbacks, the four
 * house-ad units and the rate dialog, and publishes it as BaseScreen.sdk.
 */
package com.engine.ads;

import com.engine.ads.units.AdUnit;
import com.gameframework.ads.AdProvider;
import com.gameframework.ads.dialog.RateDialog;
import com.gameframework.core.BaseScreen;
import com.gw.studioz.car.parking.CarParkingGame;
import com.gw.studioz.car.parking.platform.PlatformCallbacks;

/**
 * House-ad SDK singleton: holds the platform, the four house-ad units and the rate dialog.
 */
public class Ads {
    private static Ads instance;

    public PlatformCallbacks platform;
    public AdUnit banner;
    public AdUnit icon;
    public AdUnit moreGames;
    public AdUnit fullScreen;
    /**
     * Stays null after init; a RateDialog constructor stores itself here, so init must run before
     * any dialog is built.
     */
    public RateDialog dialog;
    private boolean ready;

    public static void init() {
        // Later calls return at once and keep the first units.
        if (instance != null) {
            return;
        }
        instance = new Ads();
        instance.platform = CarParkingGame.config;
        instance.banner = new AdUnit(AdProvider.AdType.GBBanner);
        instance.icon = new AdUnit(AdProvider.AdType.GBIcon);
        instance.moreGames = new AdUnit(AdProvider.AdType.GBMore);
        instance.fullScreen = new AdUnit(AdProvider.AdType.GBFull);
        BaseScreen.sdk = instance;
        instance.ready = true;
    }

    /**
     * Null until init runs.
     */
    public static Ads getInstance() {
        return instance;
    }

    /** True once init() has finished. */
    public boolean isReady() {
        return ready;
    }
}
