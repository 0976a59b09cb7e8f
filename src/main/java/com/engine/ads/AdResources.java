package com.engine.ads;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Built-in ad UI images: [0] a dim black backdrop pixel, [1] a white pixel; and libGDX's built-in font.
 */
public class AdResources {
    private static AdResources instance;

    public Sprite[] items;
    public BitmapFont font;

    private AdResources() {
        items = new Sprite[] {pixel(0f, 0f, 0f, 0.6f), pixel(1f, 1f, 1f, 1f)};
        font = new BitmapFont();
    }

    public static AdResources getInstance() {
        if (instance == null) {
            instance = new AdResources();
        }
        return instance;
    }

    // The alpha is baked into the texture, because batch.draw(region, ...) ignores the Sprite colour.
    private static Sprite pixel(float r, float g, float b, float a) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(r, g, b, a);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return new Sprite(texture);
    }
}
