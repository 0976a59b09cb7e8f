package com.chartboost.sdk;

/**
 * Stand-in for Chartboost's Libraries; holds only the logging level.
 */
public final class Libraries {
    public static final class CBLogging {
        public enum Level { ALL }
    }
}
