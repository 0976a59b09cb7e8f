package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Flurry analytics: events go nowhere; starting a session calls the built listener.
 */
public final class FlurryAgent {
    private static FlurryAgentListener listener;

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
        listener.onSessionStarted();
    }

    public static void onEndSession(Context context) {
    }

    /**
     * Events are dropped in this stub, unlike Flurry, which records and sends them for analytics.
     */
    public static void logEvent(String event) {
    }

    public static void logEvent(String event, Map<String, String> params) {
    }

    public static final class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.listener = listener;
        }
    }
}
