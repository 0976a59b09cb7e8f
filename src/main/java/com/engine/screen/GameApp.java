/*
 * Runs the game on a fixed 800x480 virtual screen: create() loads preferences, counts the launch
 * and shows the start screen, and render() updates the current screen, then draws it with any
 * visible rate dialog on top. An input dispatcher, first in the multiplexer, converts each touch
 * into virtual coordinates in BaseScreen.touchPoint. It offers touches and Back to a visible rate
 * dialog before the screen's hooks. setScreen hides the old screen and resets the multiplexer.
 */
package com.engine.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.engine.ads.Ads;
import com.engine.core.AppContext;
import com.gameframework.ads.dialog.RateDialog;
import com.gameframework.core.BaseScreen;
import com.gameframework.core.GameSettings;
import com.gameframework.core.Prefs;
import com.gw.studioz.car.parking.platform.PlatformCallbacks;

/**
 * The running game: holds the current screen on a fixed 800x480 virtual screen, runs its frame
 * loop and dispatches touches and Back to it (to the visible rate dialog first).
 */
public abstract class GameApp implements ApplicationListener {
    public static GameApp instance;
    public static PlatformCallbacks platform;
    public static float width = 800, height = 480;
    /**
     * Half of width and height; Aligner.resolve puts RIGHT and TOP at twice the centre, so the two
     * pairs must change together.
     */
    public static float centerX = 400, centerY = 240;

    private BaseScreen screen;
    private final InputMultiplexer input = new InputMultiplexer();
    private final InputProcessor dispatcher = new InputAdapter() {
        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            RateDialog dialog = visibleDialog();
            // While the dialog is visible its touchDown always returns true, so the screen never
            // sees a press then.
            if (dialog != null && dialog.touchDown(x, y)) {
                return true;
            }
            // Must run before the screen hook, because GameButton.checkPressed and checkClicked
            // read BaseScreen.touchPoint and touchPointer.
            setTouch(x, y, pointer);
            return screen.onTouchDown(pointer);
        }

        @Override
        public boolean touchDragged(int x, int y, int pointer) {
            // The dialog is modal but has no drag handling: drags are swallowed while it shows.
            if (visibleDialog() != null) {
                return true;
            }
            setTouch(x, y, pointer);
            return screen.onTouchDragged(pointer);
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            RateDialog dialog = visibleDialog();
            if (dialog != null && dialog.touchUp(x, y)) {
                return true;
            }
            setTouch(x, y, pointer);
            return screen.onTouchUp(pointer);
        }

        @Override
        public boolean keyDown(int keycode) {
            // Other keys return false so processors added after the dispatcher may handle them.
            if (keycode != Keys.BACK && keycode != Keys.ESCAPE) {
                return false;
            }
            RateDialog dialog = visibleDialog();
            if (dialog != null && dialog.back()) {
                return true;
            }
            return screen.onBackPressed();
        }
    };

    protected GameApp(PlatformCallbacks platform) {
        // Set before create, since every BaseScreen reads GameApp.instance into its app field when
        // constructed.
        instance = this;
        GameApp.platform = platform;
    }

    public abstract BaseScreen createStartScreen();

    @Override
    public void create() {
        // Constructing Prefs sets its shared store; Prefs.getInt and putInt below depend on it.
        new Prefs(GameSettings.gameName);
        // A stored count of 4 becomes 5 and is saved at once; the first launch reads the default 0
        // and saves 1.
        GameSettings.launchCount = Prefs.getInt("LAUNCH_COUNT", 0) + 1;
        Prefs.putInt("LAUNCH_COUNT", GameSettings.launchCount);
        platform.onCreate();
        input.addProcessor(dispatcher);
        Gdx.input.setInputProcessor(input);
        Gdx.input.setCatchKey(Keys.BACK, true);
        setScreen(createStartScreen());
    }

    /** Hides the old screen (screens dispose themselves in hide) and drops its input processors. */
    public void setScreen(BaseScreen next) {
        if (screen != null) {
            screen.hide();
        }
        // Drops processors added with addInputProcessor for the old screen, then puts the
        // dispatcher back first.
        input.clear();
        input.addProcessor(dispatcher);
        screen = next;
        next.show();
        next.layout();
    }

    /** Adds a processor after the dispatcher until the next setScreen. */
    public void addInputProcessor(InputProcessor processor) {
        input.addProcessor(processor);
    }

    @Override
    public void render() {
        float dt = Gdx.graphics.getDeltaTime();
        screen.update(dt);
        // update may have switched screens.
        BaseScreen s = screen;
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        s.screenCamera.update();
        // Reset each frame because RateDialog.draw switches the shared batch to its own camera.
        BaseScreen.batch.setProjectionMatrix(s.screenCamera.combined);
        s.render(dt);
        RateDialog dialog = visibleDialog();
        if (dialog != null) {
            dialog.draw(BaseScreen.batch);
        }
    }

    @Override
    public void resize(int width, int height) {
        screen.layout();
    }

    @Override
    public void pause() {
        AppContext.getInstance().status.paused = true;
        screen.pause();
    }

    @Override
    public void resume() {
        AppContext.getInstance().status.paused = false;
        screen.resume();
    }

    @Override
    public void dispose() {
        screen.hide();
        screen.dispose();
        BaseScreen.batch.dispose();
    }

    /** Sets the touch being dispatched, in virtual screen coordinates. */
    private void setTouch(int x, int y, int pointer) {
        // Unprojection turns window pixels, whose y grows downward, into virtual coordinates in
        // the shared touchPoint.
        screen.screenCamera.unproject(BaseScreen.touchPoint.set(x, y, 0));
        BaseScreen.touchPointer = pointer;
    }

    private static RateDialog visibleDialog() {
        Ads ads = Ads.getInstance();
        // Null when init has not run, no dialog was built or it is hidden.
        if (ads == null || ads.dialog == null || !ads.dialog.isVisible()) {
            return null;
        }
        return ads.dialog;
    }
}
