/*
 * A slider built from a track button and a knob button. Touching the track sets value to the
 * touch's fraction along the track, clamped to [minValue, maxValue], and the knob is moved to
 * match. The slider is vertical by default. When the recorded pointer lifts, or the touch's x
 * leaves (minBound, maxBound), value eases back toward a rest position of 0.4 on each call.
 * handleTouch is meant to run every frame, and its two-slot touched array limits it to pointers 0
 * and 1.
 */
package com.gw.studioz.car.parking.level;

import com.gameframework.graphics.animation.SliderCallback;
import com.engine.ui.GameButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class SliderControl {
    private static final float SMOOTH_FACTOR = 0.1f;
    public float maxBound = 550.0f;
    public float minBound = 0.0f;
    public float minValue = 0.0f;
    public float maxValue = 1.0f;
    public GameButton startKnob;
    public GameButton endKnob;
    public SliderCallback callback;
    public int touchIndex;
    public boolean vertical;
    public float value;
    public float tolerance = 0.05f;
    private float knobOffset;
    private float restPosition;
    private float fixedCoord;
    private boolean[] touched = new boolean[2];

    private float smoothFactor = SMOOTH_FACTOR;

    private Vector2 offset;

    public SliderControl(TextureRegion sliderFrame, String sliderType, TextureRegion knobFrame, String knobType) {
        startKnob = new GameButton(sliderFrame, sliderType);
        endKnob = new GameButton(knobFrame, knobType);
        vertical = true;
        // value and restPosition both start at 0.4, so the knob begins at rest.
        value = restPosition = 0.4f;
        startKnob.setPosition(50f, 240f);
        // fixedCoord is the knob's coordinate across the slider axis: its x in vertical mode and
        // its y in horizontal mode.
        fixedCoord = endKnob.getBounds().width / 2.f + 50f;
        endKnob.setPosition(fixedCoord, 240f);
        // The track's bounds grow to cover the knob: x becomes the leftmost x of the two, width
        // becomes the larger width of the two, and y and height stay the same.
        startKnob.setBounds((startKnob.getBounds().x < endKnob.getBounds().x) ? startKnob.getBounds().x : endKnob.getBounds().x, startKnob.getBounds().y, (startKnob.getBounds().width > endKnob.getBounds().width) ? startKnob.getBounds().width : endKnob.getBounds().width, startKnob.getBounds().height);
        // The starting offset is 0.4 of the track height, matching restPosition in vertical mode.
        knobOffset = startKnob.getBounds().height * 0.4f;
        endKnob.setPosition(fixedCoord, startKnob.getBounds().y + knobOffset);
        offset = new Vector2();
    }

    public void handleTouch(float x, float y, int pointer) {
        if (Gdx.input.isTouched(pointer)) {
            if (startKnob.touchDownAt(x, y, pointer)) {
                touchIndex = pointer;
                touched[touchIndex] = true;

                if (value >= minValue && value <= maxValue) {
                    if (!vertical) {
                        value = (x - startKnob.getBounds().x) / startKnob.getBounds().width;
                    } else {
                        // For example, a track at y=240 with height 200 and a touch at y=340 gives
                        // 0.5.
                        value = (y - startKnob.getBounds().y) / startKnob.getBounds().height;
                    }
                    clampAndApply();
                }
            }
        } else {
            // When the given pointer is not down, only the release of the last recorded pointer
            // clears its flag and starts easing.
            if (!Gdx.input.isTouched(touchIndex)) {
                touched[touchIndex] = false;
                easeToward(restPosition);
            }
        }

        // Follow a drag only while a single pointer holds the slider.
        if (x < maxBound && x > minBound) {
            if ((touchIndex == 0 && touched[0] && !touched[1]) || ((touchIndex == 1 && touched[1] && !touched[0]))) {
                if (value >= minValue && value <= maxValue) {
                    if (!vertical) {
                        value = (x - startKnob.getBounds().x) / startKnob.getBounds().width;
                    } else {
                        value = (y - startKnob.getBounds().y) / startKnob.getBounds().height;
                    }
                    clampAndApply();
                }
            }
        } else {
            // Outside the x bounds, value eases toward rest on every call, whether or not the
            // slider is held.
            easeToward(restPosition);
        }
    }

    /**
     * Clamps value to [minValue, maxValue] and then repositions the knob.
     */
    private void clampAndApply() {
        value = (value > minValue) ? value : minValue;
        value = (value < maxValue) ? value : maxValue;

        applyValue(value);
    }

    private void applyValue(float value) {
        this.value = value;

        if (!vertical) {
            // The knob offset is value scaled by the track size plus the offset vector, which
            // starts at zero; for example, width 300 and value 0.5 put the knob 150 past the
            // track's left edge.
            knobOffset = startKnob.getBounds().width * value + offset.x;
            endKnob.setPosition(startKnob.getBounds().x + knobOffset, fixedCoord);
        } else {
            knobOffset = startKnob.getBounds().height * value + offset.y;
            endKnob.setPosition(fixedCoord, startKnob.getBounds().y + knobOffset);
        }
    }

    /**
     * Moves value 10% of the way toward the target on each call and then repositions the knob; for
     * example, 1.0 eased toward 0.4 gives 0.94.
     */
    public void easeToward(float value) {

        this.value *= (1.0f - smoothFactor);
        this.value += smoothFactor * value;

        applyValue(this.value);
    }
}
