package com.sollarel.android;

/**
 * Stand-in for the sollarel GB full-ad cache. Nothing is cached unless a test sets
 * {@link #cacheAvailable}.
 */
public class GbFullAdCache {
    /** Test hook. */
    public boolean cacheAvailable;
    public Object ad;
    public GbFullManager.Listener listener;

    public static void log(String msg) {
    }
}
