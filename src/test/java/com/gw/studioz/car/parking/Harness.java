package com.gw.studioz.car.parking;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.engine.screen.GameApp;
import com.gameframework.core.BaseScreen;
import com.gw.studioz.car.parking.menu.MainMenuScreen;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: libGDX on the headless backend with a mocked GL20, an 800x480 display stepping 1/60 s a
 * frame, an input whose pointers the test sets, and a mocked Net. Frames are run by the test itself.
 */
public final class Harness {
    public static final float[] x = new float[2], y = new float[2];
    public static final boolean[] down = new boolean[2];
    /** Raw pixels per virtual unit of the display and of the polled pointers (not of the events). */
    public static int scale = 1;
    public static InputProcessor processor;
    public static CarParkingGame game;

    private Harness() {
    }

    /** Starts the game from scratch (empty preferences, launch count 0) and runs it to the main menu. */
    public static CarParkingGame start() {
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".prefs-car-parking-test/";
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            mockGl();
            Graphics graphics = mock(Graphics.class);
            when(graphics.getWidth()).thenAnswer(i -> 800 * scale);
            when(graphics.getHeight()).thenAnswer(i -> 480 * scale);
            when(graphics.getDeltaTime()).thenReturn(1 / 60f);
            Gdx.graphics = graphics;
            Input input = mock(Input.class);
            doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
            when(input.getX()).thenAnswer(i -> (int) x[0]);
            when(input.getY()).thenAnswer(i -> (int) (480 - y[0]));
            when(input.getX(anyInt())).thenAnswer(i -> (int) (x[(int) i.getArgument(0)] * scale));
            when(input.getY(anyInt())).thenAnswer(i -> (int) ((480 - y[(int) i.getArgument(0)]) * scale));
            when(input.isTouched()).thenAnswer(i -> down[0] || down[1]);
            when(input.isTouched(anyInt())).thenAnswer(i -> down[(int) i.getArgument(0)]);
            Gdx.input = input;
            Gdx.net = mock(Net.class);
        }
        Gdx.app.getPreferences("CarParking").clear();
        Gdx.app.getPreferences("CarParking").flush();
        game = new CarParkingGame();
        game.create();
        toMenu();
        return game;
    }

    /**
     * Runs frames until the main menu shows (at most 30 s). Assets load on a background thread, so
     * the number of frames the loading screen takes varies (measured 150 to 600).
     */
    public static void toMenu() {
        long end = System.currentTimeMillis() + 30000;
        while (!(screen() instanceof MainMenuScreen) && System.currentTimeMillis() < end) {
            game.render();
        }
    }

    private static void mockGl() {
        GL20 gl = mock(GL20.class);
        AtomicInteger ids = new AtomicInteger(1);
        when(gl.glCreateShader(anyInt())).thenAnswer(i -> ids.getAndIncrement());
        when(gl.glCreateProgram()).thenAnswer(i -> ids.getAndIncrement());
        when(gl.glGenTexture()).thenAnswer(i -> ids.getAndIncrement());
        when(gl.glGenBuffer()).thenAnswer(i -> ids.getAndIncrement());
        doAnswer(i -> {
            ((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == GL20.GL_COMPILE_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(i -> {
            ((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    public static BaseScreen screen() {
        return get(GameApp.instance, "screen");
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.render();
        }
    }

    /** Puts pointer p down at virtual (vx, vy), y up, and sends the touch-down event. */
    public static void press(int p, float vx, float vy) {
        x[p] = vx;
        y[p] = vy;
        down[p] = true;
        processor.touchDown((int) vx, (int) (480 - vy), p, 0);
    }

    public static void drag(int p, float vx, float vy) {
        x[p] = vx;
        y[p] = vy;
        processor.touchDragged((int) vx, (int) (480 - vy), p);
    }

    public static void release(int p) {
        down[p] = false;
        processor.touchUp((int) x[p], (int) (480 - y[p]), p, 0);
    }

    /** A press and release at virtual (vx, vy) with a frame after each. */
    public static void tap(float vx, float vy) {
        press(0, vx, vy);
        frames(1);
        release(0);
        frames(1);
    }

    public static void back() {
        processor.keyDown(Input.Keys.ESCAPE);
        frames(1);
    }

    /** Reads a field, private or not, declared on the object's class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
