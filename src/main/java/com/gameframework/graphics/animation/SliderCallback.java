package com.gameframework.graphics.animation;

/**
 * Receives a slider's knob offset over a track of trackWidth x trackHeight.
 */
public final class SliderCallback {
    public float trackWidth, trackHeight;
    private float offset;

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
