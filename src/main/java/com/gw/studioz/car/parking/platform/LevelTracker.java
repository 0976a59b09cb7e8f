package com.gw.studioz.car.parking.platform;

/**
 * Holds the current level index for AdManager.
 */
public class LevelTracker {
    public int current;

    public void reset() {
        current = 0;
    }

    public void setCurrent(int level) {
        current = level;
    }
}
