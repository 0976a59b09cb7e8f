package com.gameframework.graphics.animation;

import com.badlogic.gdx.Gdx;

/**
 * Frames shown for frameDuration each, advanced by the frame time; mode 0 loops, mode 1 plays once.
 */
public final class FrameAnimation<T> {
    public final T[] frames;
    public final float frameDuration;
    public float stateTime;
    public int frameIndex;

    public FrameAnimation(float frameDuration, T[] frames) {
        this.frameDuration = frameDuration;
        this.frames = frames;
    }

    /** Shares the frames and duration, with its own state. */
    public FrameAnimation(FrameAnimation<T> other) {
        this(other.frameDuration, other.frames);
    }

    public T nextFrame(int mode) {
        stateTime += Gdx.graphics.getDeltaTime();
        frameIndex = (int) (stateTime / frameDuration);
        if (mode == 0) {
            frameIndex %= frames.length;
        } else {
            frameIndex = Math.min(frameIndex, frames.length - 1);
        }
        return frames[frameIndex];
    }
}
