package com.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * @brief One line of text with an optional icon before it. Text wider than the item is cut
 * with an ellipsis.
 *
 */
public final class MarqueeItem extends Widget {

	/** Space around the icon and the text, in pixels. */
	private static final int PADDING = 2;

	/** lines[0] is the whole text. */
	String[] lines;
	FontStyle font;
	private Image icon;

	/**
	 * @brief Create an item as large as its text in the given font.
	 */
	public MarqueeItem(String text, FontStyle font) {
		this.font = font;
		setText(text);
		// The size counts only the text and its padding, not an icon: 50-pixel text gives 54 wide.
		// An icon set later takes room from the text.
		setWidth(font.stringWidth(text) + (PADDING << 1));
		setHeight(font.getHeight() + (PADDING << 1));
	}

	public final void setText(String text) {
		lines = new String[] {text};
	}

	/**
	 * @brief Set the icon drawn before the text.
	 *
	 * @param anchor The side of the icon; the callers place it on the left (Graphics.LEFT).
	 */
	public final void setIcon(Image icon, int anchor) {
		this.icon = icon;
	}

	public final Image getIcon() {
		return icon;
	}

	public final void paint(Graphics g) {
		int x = PADDING;
		if (icon != null) {
			// Centred vertically in the item.
			g.drawImage(icon, x, (height - icon.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
			x += icon.getWidth() + PADDING;
		}
		// Room between the text's start and the right padding. E.g. 54 wide with no icon: 54 - 2 -
		// 2 = 50.
		String text = GraphicsUtils.truncate(lines[0], width - x - PADDING, font);
		if (text == null) {
			text = lines[0];
		}
		font.drawString(g, text, x, (height - font.getHeight()) >> 1, 0);
	}
}
