/*
 * Wraps either one static sprite or a two-frame animation, sized and centred on a given point, and
 * draws it into a batch. The constructor that is used decides which one: the single-frame
 * constructor leaves animation null, and draw checks for that to choose between them.
 */
package com.gw.studioz.car.parking.level;

import com.gameframework.graphics.animation.FrameAnimation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class AnimatedSprite {
    Sprite[] frames;
    FrameAnimation<Sprite> animation;
    private Sprite sprite;

    public AnimatedSprite(Sprite frame, float x, float y, float width, float height) {
        sprite = new Sprite(frame);
        sprite.setOrigin(width / 2f, height / 2f);
        // setBounds takes the lower-left corner, so half the size is subtracted to centre the box
        // on (x, y); for example, x=100 and width=40 put the left edge at 80.
        sprite.setBounds(x - width / 2f, y - height / 2f, width, height);
        sprite.setRotation(0f);
    }

    // Copies the first two frames.
    public AnimatedSprite(Sprite[] frames, float x, float y, float width, float height, float angle) {
        this.frames = new Sprite[2];
        for (int i = 0; i < 2; i++) {
            this.frames[i] = new Sprite(frames[i]);
            this.frames[i].setOrigin(width / 2f, height / 2f);
            this.frames[i].setBounds(x - width / 2f, y - height / 2f, width, height);
            this.frames[i].setRotation(angle);
        }
        // Each frame lasts 0.1 in the animation's time unit.
        animation = new FrameAnimation<>(0.1f, this.frames);
    }

    public void draw(SpriteBatch spriteBatch) {
        if (animation == null)
            sprite.draw(spriteBatch);
        else {
            // The animation's frames[0] is drawn on every call, and no elapsed time is used.
            animation.frames[0].draw(spriteBatch);
        }
    }
}
