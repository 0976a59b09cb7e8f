package com.gw.studioz.car.parking.level;

import com.a.g.a.b;
import com.a.g.b_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class SliderControl {
    private static final float SMOOTH_FACTOR = 0.1f;
    public float maxBound = 550.0f;
    public float minBound = 0.0f;
    public float minValue = 0.0f;
    public float maxValue = 1.0f;
    public b_2 startKnob;
    public b_2 endKnob;
    public b callback;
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

    /**
     * knobOffset starts at 0.4 of startKnob's height, matching the rest value 0.4.
     */
    public SliderControl(TextureRegion lastFrame, String lastFrameType, TextureRegion knobFrame, String knobType) {
        startKnob = new b_2(lastFrame, lastFrameType);
        endKnob = new b_2(knobFrame, knobType);
        vertical = true;
        value = restPosition = 0.4f;
        startKnob.a(50f, 240f);
        // fixedCoord is the cross-axis coordinate endKnob keeps while value changes.
        fixedCoord = endKnob.e().width / 2.f + 50f;
        endKnob.a(fixedCoord, 240f);
        startKnob.a((startKnob.e().x < endKnob.e().x) ? startKnob.e().x : endKnob.e().x, startKnob.e().y, (startKnob.e().width > endKnob.e().width) ? startKnob.e().width : endKnob.e().width, startKnob.e().height);
        knobOffset = startKnob.e().height * 0.4f;
        endKnob.a(fixedCoord, startKnob.e().y + knobOffset);
        offset = new Vector2();
    }

    public void handleTouch(float x, float y, int pointer) {
        if (Gdx.input.isTouched(pointer)) {
            if (startKnob.a(x, y, pointer)) {
                touchIndex = pointer;
                // touched has two slots, so a pointer above 1 throws.
                touched[touchIndex] = true;

                if (value >= minValue && value <= maxValue) {
                    if (!vertical) {
                        value = (x - startKnob.e().x) / startKnob.e().width;
                    } else {
                        // Example: y 40 above startKnob's y with height 200 gives 0.2;
                        // clampAndApply bounds the rest.
                        value = (y - startKnob.e().y) / startKnob.e().height;
                    }
                    clampAndApply();
                }
            }
        } else {
            // After release the slider drifts back to restPosition one step per call.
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
                        value = (x - startKnob.e().x) / startKnob.e().width;
                    } else {
                        value = (y - startKnob.e().y) / startKnob.e().height;
                    }
                    clampAndApply();
                }
            }
        } else {
            // Even in vertical mode, x outside minBound..maxBound sends the slider back toward
            // rest.
            easeToward(restPosition);
        }
    }

    private void clampAndApply() {
        // Keeps value within minValue..maxValue, 0..1 by default.
        value = (value > minValue) ? value : minValue;
        value = (value < maxValue) ? value : maxValue;

        applyValue(value);
    }

    private void applyValue(float value) {
        this.value = value;

        if (!vertical) {
            knobOffset = startKnob.e().width * value + offset.x;
            endKnob.a(startKnob.e().x + knobOffset, fixedCoord);
        } else {
            knobOffset = startKnob.e().height * value + offset.y;
            endKnob.a(fixedCoord, startKnob.e().y + knobOffset);
        }
    }

    public void easeToward(float value) {

        // Moves 10% of the remaining distance per call: from 1.0 toward 0.4 it gives 0.94, then
        // 0.886.
        this.value *= (1.0f - smoothFactor);
        this.value += smoothFactor * value;

        applyValue(this.value);
    }
}
