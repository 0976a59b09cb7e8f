package com.game.config;

import com.sollarel.android.GbSettings;

/**
 * Stand-in for the ad library's generated game config.
 */
public final class GameConfig {
    public static final GbSettings adSettings = new GbSettings();
}
