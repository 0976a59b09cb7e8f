/*
 * Turns drags on a button area into a scroll position kept within [-270, 270]. handleDrag stores
 * the last coordinates for each pointer, takes the larger of the horizontal and vertical steps,
 * and adds or subtracts it depending on which side of the area's x or y coordinate the touch
 * falls. decelerate is separate: it blends position toward a given value by a fixed damping factor
 * and does no clamping.
 */
package com.gw.studioz.car.parking.level;

import com.engine.ui.GameButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class ScrollControl {

    private static final float DAMPING = 0.05f;

    public float velocity;
    public float position;
    private float minOffset = -270;
    private float maxOffset = 270;

    public int activePointer;
    public GameButton area;
    public boolean enabled = true;
    private float damping = DAMPING;
    /**
     * The per-pointer arrays have two slots, so handleDrag expects pointer 0 or 1.
     */
    private boolean[] pressed = new boolean[2];
    private float deltaX[] = new float[2];
    private float deltaY[] = new float[2];
    private float lastX[] = new float[2];
    private float lastY[] = new float[2];

    public ScrollControl(TextureRegion baseRegion, String baseName) {
        area = new GameButton(baseRegion, baseName);

        velocity = 0.f;
        position = 0.f;

        area.setPosition(650f, 100f);
    }

    public void handleDrag(float x, float y, int pointer) {
        if (area.touchDownAt(x, y, pointer)) {
            // On the first frame of a touch the stored position is reset to the current one, so
            // the first delta is zero and does not jump from an older touch.
            if (Gdx.input.justTouched()) {
                lastX[pointer] = x;
                lastY[pointer] = y;
            }
            deltaX[pointer] = x - lastX[pointer];
            // deltaY is last minus current, which is the opposite sign convention to deltaX.
            deltaY[pointer] = lastY[pointer] - y;
            lastX[pointer] = x;
            lastY[pointer] = y;

            activePointer = pointer;
            pressed[activePointer] = true;

            if (position >= minOffset && position <= maxOffset) {
                float deltaX = this.deltaX[pointer];
                float deltaY = this.deltaY[pointer];

                if (position >= minOffset && position <= maxOffset) {
                    // The dominant drag axis moves the position; its direction depends on the side of the area's centre.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (y > area.getY()) {
                            position -= deltaX;
                        } else {
                            position += deltaX;
                        }
                    } else {
                        if (x > area.getX()) {
                            position -= deltaY;
                        } else {
                            position += deltaY;
                        }
                    }
                    clampPosition();
                }

                clampPosition();
            }
        }
    }

    private void clampPosition() {
        // Two steps bound position below by minOffset and above by maxOffset; for example, 300
        // becomes 270.
        position = (position > minOffset) ? position : minOffset;
        position = (position < maxOffset) ? position : maxOffset;
    }

    /**
     * Exponential smoothing moves position 5% of the way toward the argument on each call; for
     * example, position 100 with argument 0 gives 95, then 90.25.
     */
    public void decelerate(float velocity) {
        position *= (1f - damping);
        position += damping * velocity;
    }
}
