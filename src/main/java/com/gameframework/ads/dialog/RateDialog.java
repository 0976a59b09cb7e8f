package com.gameframework.ads.dialog;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.engine.ads.AdResources;
import com.engine.ads.Ads;
import com.engine.screen.GameApp;
import com.gw.studioz.car.parking.platform.PlatformCallbacks;

/**
 * Modal "Rate this game" prompt with Rate and Close buttons. The framework draws it and routes
 * touches and Back to it while it is visible.
 */
public class RateDialog {

    /** Told when the player has been sent to rate the game. */
    public interface Listener {
        void onRated();
    }

    /** When set, closing the dialog (Close or Back) exits the app. */
    public boolean exitOnClose;

    private final PlatformCallbacks platform;
    private final Listener listener;
    private final OrthographicCamera camera = new OrthographicCamera();
    private final Vector3 touch = new Vector3();
    private final Rectangle panel = new Rectangle(250, 140, 300, 200);
    private final Rectangle rateButton = new Rectangle(280, 170, 110, 50);
    private final Rectangle closeButton = new Rectangle(410, 170, 110, 50);
    private boolean visible;

    public RateDialog(PlatformCallbacks platform, Listener listener) {
        this.platform = platform;
        this.listener = listener;
        camera.setToOrtho(false, GameApp.width, GameApp.height);
        Ads.getInstance().dialog = this;
    }

    public void show(boolean show) {
        visible = show;
        if (!show) {
            exitOnClose = false;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void draw(SpriteBatch batch) {
        AdResources res = AdResources.getInstance();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(res.items[0], 0, 0, GameApp.width, GameApp.height);
        batch.setColor(0.3f, 0.3f, 0.3f, 1f);
        drawBox(batch, res, panel);
        batch.setColor(0.2f, 0.6f, 0.2f, 1f);
        drawBox(batch, res, rateButton);
        batch.setColor(0.5f, 0.5f, 0.5f, 1f);
        drawBox(batch, res, closeButton);
        batch.setColor(1f, 1f, 1f, 1f);
        res.font.draw(batch, "Rate this game", panel.x, 290, panel.width, Align.center, false);
        drawLabel(batch, res, "Rate", rateButton);
        drawLabel(batch, res, "Close", closeButton);
        batch.end();
    }

    private void drawBox(SpriteBatch batch, AdResources res, Rectangle r) {
        batch.draw(res.items[1], r.x, r.y, r.width, r.height);
    }

    private void drawLabel(SpriteBatch batch, AdResources res, String text, Rectangle r) {
        res.font.draw(batch, text, r.x, r.y + r.height / 2 + res.font.getCapHeight() / 2, r.width, Align.center, false);
    }

    /** Takes raw screen pixels; consumes every touch while visible. */
    public boolean touchDown(float screenX, float screenY) {
        return visible;
    }

    /** Takes raw screen pixels; a button acts when the touch is released inside it. */
    public boolean touchUp(float screenX, float screenY) {
        if (!visible) {
            return false;
        }
        camera.unproject(touch.set(screenX, screenY, 0));
        if (rateButton.contains(touch.x, touch.y)) {
            if (platform.rateApp()) {
                listener.onRated();
            }
            show(false);
        } else if (closeButton.contains(touch.x, touch.y)) {
            close();
        }
        return true;
    }

    /** Back while visible closes the dialog. */
    public boolean back() {
        if (!visible) {
            return false;
        }
        close();
        return true;
    }

    private void close() {
        boolean exit = exitOnClose;
        show(false);
        if (exit) {
            platform.onExit();
        }
    }
}
