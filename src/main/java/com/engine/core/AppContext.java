package com.engine.core;

/**
 * Engine-wide state singleton; status.paused is true while the app is paused.
 */
public final class AppContext {
    private static final AppContext instance = new AppContext();

    public final Status status = new Status();

    public static AppContext getInstance() {
        return instance;
    }

    public static final class Status {
        public boolean paused;
    }
}
