package com.framework;

import javax.microedition.lcdui.Graphics;

/**
 * @brief A text wrapped to a width, its lines painted one under another.
 *
 */
public final class MultiLineLabel extends Widget {

	/** lines[0] is the whole text, the wrapped lines follow. */
	final String[] lines;
	private final FontStyle font;
	private final int alignment;

	/**
	 * @param alignment Graphics.HCENTER or Graphics.RIGHT place the lines; left otherwise.
	 * @param unused Not used.
	 */
	public MultiLineLabel(String text, int width, FontStyle font, int alignment, boolean unused) {
		this.font = font;
		this.alignment = alignment;
		lines = GraphicsUtils.wrapText(text, font, width);
		setWidth(width);
		// lines[0] is not a painted line, so three wrapped lines in a 12-pixel font give 36.
		setHeight((lines.length - 1) * font.getHeight());
	}

	public final void paint(Graphics g) {
		for (int i = 1; i < lines.length; i++) {
			int x = 0;
			// HCENTER is tested first, so an alignment with both bits set centres.
			if ((alignment & Graphics.HCENTER) != 0) {
				x = (width - font.stringWidth(lines[i])) >> 1;
			} else if ((alignment & Graphics.RIGHT) != 0) {
				x = width - font.stringWidth(lines[i]);
			}
			font.drawString(g, lines[i], x, (i - 1) * font.getHeight(), 0);
		}
	}
}
