/*
 * Boots the game by keeping the platform callbacks in a static field, setting the app code and
 * game name, creating the shared sprite batch, and starting on the loading screen.
 */
package com.gw.studioz.car.parking;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.engine.screen.GameApp;
import com.gameframework.core.BaseScreen;
import com.gameframework.core.GameSettings;
import com.gw.studioz.car.parking.platform.PlatformBridge;
import com.gw.studioz.car.parking.platform.PlatformCallbacks;
import com.gw.studioz.car.parking.menu.LoadingScreen;

public final class CarParkingGame extends GameApp {
  public static PlatformCallbacks config;

  public CarParkingGame() {
    this(new PlatformBridge());
  }

  public CarParkingGame(PlatformCallbacks config) {
    super(config);
    CarParkingGame.config = config;
    initIdentifiers();
  }

  public static void initIdentifiers() {
    GameSettings.appCode = "cp";
    GameSettings.gameName = "CarParking";
  }

  @Override
  public final BaseScreen createStartScreen() {
    return new LoadingScreen();
  }

  @Override
  public final void create() {
    // Created first so the shared batch is in place before super.create() runs.
    BaseScreen.batch = new SpriteBatch();
    super.create();
  }
}
