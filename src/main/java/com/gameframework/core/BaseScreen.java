package com.gameframework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.engine.ads.Ads;
import com.engine.screen.GameApp;

/**
 * Base of every screen: the shared batch, the 800x480 screen camera, the last touch, and the
 * hooks GameApp calls each frame and on input.
 */
public abstract class BaseScreen {
    public static SpriteBatch batch;
    public static Ads sdk;
    /** The touch being dispatched, in 800x480 screen coordinates. */
    public static final Vector3 touchPoint = new Vector3();
    public static int touchPointer;

    public final OrthographicCamera screenCamera = new OrthographicCamera();
    public final Rectangle screenView = new Rectangle(0, 0, GameApp.width, GameApp.height);
    protected final GameApp app = GameApp.instance;
    protected final float halfHeight = GameApp.centerY;

    public BaseScreen() {
        screenCamera.setToOrtho(false, GameApp.width, GameApp.height);
    }

    public abstract void update(float dt);

    public abstract void render(float dt);

    public void show() {
    }

    public void hide() {
    }

    /** Places the UI; called after show() and on every resize. */
    public void layout() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Must not touch the shared batch. */
    public void dispose() {
    }

    public void close() {
        Gdx.app.exit();
    }

    protected void refreshStage() {
    }

    protected void clearScreen() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onTouchDown(int pointer) {
        return false;
    }

    public boolean onTouchDragged(int pointer) {
        return false;
    }

    public boolean onTouchUp(int pointer) {
        return false;
    }

    /** May the in-game ad overlay show on this screen now? */
    public abstract boolean isRunning();

    public abstract boolean isPersistent();
}
