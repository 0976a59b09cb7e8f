/*
 * Checks three engine rules with mocks and no running application: where GameButton sits after
 * alignment and which pointer may complete its click, how Aligner.resolve counts offsets from each
 * edge, and how FrameAnimation advances in looping and one-shot modes.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.engine.layout.Aligner;
import com.engine.layout.Aligner.Anchor;
import com.engine.ui.GameButton;
import com.gameframework.graphics.animation.FrameAnimation;
import org.junit.Test;

public class FrameworkRulesTest {
    /**
     * The mocked 64x64 texture only has to exist. The 40x20 region is what gives the button its
     * size in the bounds checks below.
     */
    private static GameButton button() {
        Texture texture = mock(Texture.class);
        when(texture.getWidth()).thenReturn(64);
        when(texture.getHeight()).thenReturn(64);
        return new GameButton(new TextureRegion(texture, 0, 0, 40, 20), "b");
    }

    @Test
    public void buttonIsCentredOnAnchorPlusOffsetAndOnlyItsOwnFingerCancelsIt() {
        GameButton b = button();
        b.setPosition(-50, 50);
        Aligner.align(b, Anchor.RIGHT, Anchor.BOTTOM);
        // The centre is (800 - 50, 0 + 50) = (750, 50). Half of the 40x20 size is taken off that,
        // which gives the corner (730, 40).
        assertEquals(new Rectangle(730, 40, 40, 20), b.getBounds());

        assertTrue(b.touchDownAt(750, 50, 0));
        b.touchDraggedAt(100, 100, 1); // another finger (steering) moves elsewhere
        assertFalse(b.touchUpAt(750, 50, 1)); // and is lifted
        assertTrue(b.touchUpAt(755, 45, 0)); // the click stands

        // Once the pointer that pressed has left the bounds, the press is dropped for good, so
        // coming back inside does not restore the click.
        assertTrue(b.touchDownAt(750, 50, 0));
        b.touchDraggedAt(700, 50, 0); // the finger slides off
        b.touchDraggedAt(750, 50, 0); // and back
        assertFalse(b.touchUpAt(750, 50, 0));
        // x 769.9 lies inside 730..770, but y 60.1 is above the top edge at 40 + 20 = 60, so the
        // press is refused.
        assertFalse(b.touchDownAt(769.9f, 60.1f, 0));
    }

    @Test
    public void resolveMeasuresLeftFromZeroAndTopFromTheFarEdge() {
        // CENTER, RIGHT and BOTTOM are placed by the menu and loading screens
        assertEquals(-5, Aligner.resolve(Anchor.LEFT, 400, -5), 0);
        // The same -5 offset gives -5 for LEFT and 475 for TOP, so the two anchors count from
        // opposite edges.
        assertEquals(475, Aligner.resolve(Anchor.TOP, 240, -5), 0);
    }

    @Test
    public void frameAnimationLoopsInMode0AndStopsOnLastFrameInMode1() {
        Gdx.graphics = mock(Graphics.class);
        // Each nextFrame call adds the mocked 0.5 s, which is two 0.25 s frames.
        when(Gdx.graphics.getDeltaTime()).thenReturn(0.5f);
        String[] frames = {"a", "b", "c"};
        FrameAnimation<String> loop = new FrameAnimation<>(0.25f, frames);
        // The copy keeps its own clock and mode. Its first call also lands on frame 2, even though
        // it was made from loop.
        FrameAnimation<String> once = new FrameAnimation<>(loop);
        assertEquals("c", loop.nextFrame(0)); // 0.5 s: frame 2
        assertEquals("c", once.nextFrame(1));
        // Frame 4 modulo 3 frames is frame 1. The one-shot copy clamps the same 4 to the last
        // index, 2.
        assertEquals("b", loop.nextFrame(0)); // 1 s: frame 4 wraps to 1
        assertEquals("c", once.nextFrame(1)); // held on the last frame
        assertEquals(2, once.frameIndex);
    }
}
