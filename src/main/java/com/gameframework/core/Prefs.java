/*
 * Wraps one libGDX Preferences file behind static getters and setters; constructing a Prefs
 * chooses the file, and each put writes it to storage immediately by flushing.
 */
package com.gameframework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Static key/value store over libGDX Preferences; every setter flushes at once.
 */
public final class Prefs {
    private static Preferences prefs;

    /**
     * Replaces the shared store for every static call; GameApp.create builds one before any read
     * or write.
     */
    public Prefs(String name) {
        prefs = Gdx.app.getPreferences(name);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInteger(key, defValue);
    }

    /**
     * Without a default, libGDX returns 0 for a missing key; getLong likewise.
     */
    public static float getFloat(String key) {
        return prefs.getFloat(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static long getLong(String key) {
        return prefs.getLong(key);
    }

    public static void putInt(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    public static void putFloat(String key, float value) {
        prefs.putFloat(key, value);
        prefs.flush();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        prefs.flush();
    }
}
