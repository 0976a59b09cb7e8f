package com.gameframework.core;

/**
 * Game-wide settings and flags as static fields; GameProgress loads and saves them.
 */
public class GameSettings {
    public static String appCode, gameName;
    public static float volume;
    public static boolean musicEnabled, effectsEnabled;
    public static boolean online, rated, rateDeclined, adsRemoved;
    public static int completions;
    public static int launchCount;

    protected GameSettings() {
    }
}
