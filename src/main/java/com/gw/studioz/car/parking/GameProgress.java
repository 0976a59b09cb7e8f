/*
 * Keeps the player's progress and audio settings in one singleton and writes changes through
 * Prefs. init() must run before getInstance(), which returns null until then. The constructor
 * opens Prefs under gameName and loads the unlocked level, current level, volume, music and effect
 * flags, score, rating state, completion count and the star counts of all 30 levels. The music,
 * effects, volume, rating and completion setters update the shared GameSettings fields and save
 * them at once.
 */
package com.gw.studioz.car.parking;

import com.gameframework.core.GameListener;
import com.gameframework.core.GameSettings;
import com.gameframework.core.Prefs;
import com.gw.studioz.car.parking.platform.AdManager;

public final class GameProgress extends GameSettings {
  private static GameProgress instance;

  static {
    // Runs at class load, so gameName is set before the constructor opens Prefs with it.
    CarParkingGame.initIdentifiers();
  }

  // Game variables
  public final int maxLevels = 30;
  public int[] starsPerLevel = new int[maxLevels];
  public int currentLevel, maxUnlockedLevel;
  private final int minLevel = 1;
  public long totalScore;

  public AdManager gameData;
  public GameListener listener;

  public static GameProgress getInstance() {
    return instance;
  }

  public int extraCounter = 0;

  public static void init() {
    instance = new GameProgress();
  }

  private GameProgress() {
    gameData = new AdManager();
    new Prefs(gameName);
    {
      // A fresh install starts with only level 1 reached.
      maxUnlockedLevel = Prefs.getInt("MAX_UN_LEVEL", minLevel);
      setCurrentLevel(Prefs.getInt("CURRENT_LEVEL", 0));
      volume = Prefs.getFloat("VOLUME_LEVEL");
      musicEnabled = Prefs.getBoolean("CAN_PLAY_MUSIC", true);
      effectsEnabled = Prefs.getBoolean("CAN_PLAY_EFFECTS", true);
      totalScore = Prefs.getLong("TOTAL_SCORE");
      rated = Prefs.getBoolean("RATED", false);
      completions = Prefs.getInt("NO_OF_COMPLETION", 0);
      for (int i = 0; i < maxLevels; i++) {
        starsPerLevel[i] = Prefs.getInt("STAR_L" + i, 0);
      }
    }
  }

  public final boolean isLevelUnlocked(int level) {
    boolean result = false;
    // Levels 2 to 29 are open once maxUnlockedLevel reaches them, level 1 or lower is always open,
    // and 30 or higher reads as locked. With maxUnlockedLevel 4, level 4 is open and level 5 is
    // not.
    if (minLevel < level && maxLevels > level) {
      if (maxUnlockedLevel >= level)
        result = true;
    } else {
      if (minLevel >= level)
        result = true;
      else
        result = false;
    }
    return result;
  }

  public final void setCurrentLevel(int level) {
    currentLevel = level;
    Prefs.putInt("CURRENT_LEVEL", currentLevel);
  }

  public static void setOnline(boolean online) {
    GameProgress.online = online;
  }

  public final static void setMusicEnabled(boolean musicEnabled) {
    GameProgress.musicEnabled = musicEnabled;
    Prefs.putBoolean("CAN_PLAY_MUSIC", GameProgress.musicEnabled);
  }

  public final static void setEffectsEnabled(boolean effectsEnabled) {
    GameProgress.effectsEnabled = effectsEnabled;
    Prefs.putBoolean("CAN_PLAY_EFFECTS", GameProgress.effectsEnabled);
  }

  public final static void setVolume(float volume) {
    GameProgress.volume = volume;
    Prefs.putFloat("VOLUME_LEVEL", GameProgress.volume);
  }

  public static boolean shouldShowAds() {
    return online && !rated && !rateDeclined && completions > 3;
  }

  public final static void markRated() {
    rated = true;
    Prefs.putBoolean("RATED", rated);
  }

  public final static void incrementCompletions() {
    completions++;
    Prefs.putInt("NO_OF_COMPLETION", completions);
  }
}
