package com.framework;

import javax.microedition.lcdui.Graphics;

/**
 * @brief A font style that measures and draws text with a bitmap font.
 *
 */
public final class FontStyle {

	/**
	 * Every measure and draw goes straight to this font.
	 */
	private final BitmapFont font;

	public FontStyle(BitmapFont font) {
		this.font = font;
	}

	public final int stringWidth(String text) {
		return font.getStringWidth(text);
	}

	/**
	 * Gives exactly what stringWidth gives.
	 */
	public final int textWidth(String text) {
		return stringWidth(text);
	}

	public final int charWidth(char c) {
		return font.getCharWidth(c);
	}

	/**
	 * @return The height of the tallest glyph.
	 */
	public final int getHeight() {
		return font.getMaxHeight();
	}

	/**
	 * The glyphs are images drawn in their own colours, so a bitmap font keeps no text colour.
	 */
	public final void setColor(int color) {
	}

	/**
	 * @param anchor 2 aligns right, 4 centres horizontally, 3 centres vertically, 7 both;
	 * anything else draws from the top left.
	 */
	public final void drawString(Graphics g, String text, int x, int y, int anchor) {
		// The anchor is passed on unchanged. MultiLineLabel and MarqueeItem pass 0 and place the
		// text themselves.
		font.drawString(g, text, x, y, anchor);
	}
}
