package com.framework;

import javax.microedition.lcdui.Graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The loading animation of a font is drawn frame by frame from its first animation.
 */
public class BitmapFontTest {

    @Test
    public void firstAnimationDrawsWhenTheLastHasNoFrames() {
        byte[] font = {
            0, 1, 4, 1, 0, 1, // RGB palette, 8-bit pixels, one palette frame, no anchors, one colour
            0x10, 0x20, 0x30,
            1, 1, 1,          // one 1x1 sprite
            1, 1, 0, 0, 0, 0, // one group holding that sprite
            2,                // two animations: one frame of delay 1, then none
            1, 0, 0, 0, 0, 1,
            0,
            0};               // the sprite's pixel
        final int[] draws = {0};
        // Counts drawRGB calls; any other drawing goes uncounted.
        Graphics graphics = new Graphics() {
            public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int width,
                    int height, boolean processAlpha) {
                draws[0]++;
            }
        };
        BitmapFont bitmapFont = new BitmapFont();
        bitmapFont.load(font, false);
        // Each of the three calls must draw once, though the last animation has no frames.
        for (int i = 0; i < 3; i++) {
            bitmapFont.drawAnimated(graphics, 0, 10, 10, 0, true);
        }
        assertEquals(3, draws[0]);
    }
}
