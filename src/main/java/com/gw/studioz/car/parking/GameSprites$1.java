package com.gw.studioz.car.parking;

import com.gameframework.ads.dialog.RateDialog;

public final class GameSprites$1 implements RateDialog.Listener {
  /* Enclosing instance */
  final GameSprites gameSprites;

  public GameSprites$1(GameSprites gameSprites) {
    this.gameSprites = gameSprites;
  }

  @Override
  public final void onRated() {
    // Saves the rated flag, so shouldShowAds returns false from then on.
    GameProgress.getInstance().markRated();
  }
}
