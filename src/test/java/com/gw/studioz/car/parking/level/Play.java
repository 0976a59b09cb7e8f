package com.gw.studioz.car.parking.level;

import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.engine.screen.GameApp;
import com.gameframework.core.BaseScreen;
import com.gw.studioz.car.parking.Harness;
import com.gw.studioz.car.parking.menu.GameScreen;
import com.gw.studioz.car.parking.physics.Car;
import java.util.Arrays;

/** Test helper for the level tests: opens a level, works the controls and counts what a frame drew. */
final class Play {
    /** The throttle lever's top (forward) and bottom (reverse), virtual px. */
    static final float[] TOP = {50, 295}, BOTTOM = {50, 175};

    private Play() {
    }

    /** Opens a level the way LevelSelectScreen does. */
    static GameScreen open(int level) {
        GameApp.instance.setScreen(new GameScreen(level));
        return (GameScreen) Harness.screen();
    }

    static ParkingLevel parkingLevel() {
        return Harness.get(Harness.screen(), "parkingLevel");
    }

    static Car car() {
        return parkingLevel().spot;
    }

    static int state() {
        return Harness.get(Harness.screen(), "state");
    }

    /** Holds pointer p at a virtual point for n frames, then lets go. */
    static void hold(int p, float[] at, int n) {
        Harness.press(p, at[0], at[1]);
        Harness.frames(n);
        Harness.release(p);
    }

    /** Puts pointer 0 on the steering wheel as a new touch (justTouched for one frame, as on the desktop). */
    static void grabWheel(float x, float y) {
        when(Gdx.input.justTouched()).thenReturn(true, false);
        Harness.press(0, x, y);
        Harness.frames(1);
    }

    /** Runs one frame, recording what the shared batch is asked to draw. */
    static void frame() {
        if (!mockingDetails(BaseScreen.batch).isSpy()) {
            BaseScreen.batch = spy(BaseScreen.batch);
        }
        clearInvocations(BaseScreen.batch);
        Harness.frames(1);
    }

    /**
     * How often the last frame() drew o: a region, or a sprite by its vertices. Only outer calls
     * count (draw(region, x, y) forwards to a 5-argument draw).
     */
    static int drawn(Object o) {
        Object v = o instanceof Sprite ? Harness.get(o, "vertices") : o;
        return (int) mockingDetails(BaseScreen.batch).getInvocations().stream()
                .filter(i -> i.getMethod().getParameterCount() <= 4)
                .filter(i -> Arrays.stream(i.getArguments()).anyMatch(a -> a == o || a == v)).count();
    }
}
