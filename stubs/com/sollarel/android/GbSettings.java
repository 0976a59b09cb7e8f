package com.sollarel.android;

/**
 * Stand-in for the sollarel GB ad settings.
 */
public class GbSettings {
    public static boolean adsEnabled;
}
