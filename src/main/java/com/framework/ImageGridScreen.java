package com.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * @brief This is a helper class for the menu panels.
 *
 */
public final class ImageGridScreen extends Widget implements MessageListener {
	private ScrollPanel items;
	private static int spacing = 10;

	/**
	 * @brief Create a item screen with the specified width and height.
	 * @param width The width of the menu panel.
	 * @param height The height of the menu panel.
	 */
	public ImageGridScreen(final int width, final int height) {
		this.setWidth(width);
		this.setHeight(height);
		
		items = new ScrollPanel();
		items.setPosition(0, 5);
		items.setWidth(width);
		items.setHeight(height);
		items.setListener(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final boolean onSelect(final int x, final int y) {
		return items.onSelect(x, y - this.getY());
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final boolean onPointerDragged(final int x, final int y) {
		return items.onPointerDragged(x, y - this.getY());
	}
	
	/**
	 * @brief Get the index of the selected image. 
	 * 
	 * @return The index of the selected image. 
	 */	
	public final int getSelectedIndex() {
		return items.getSelectedIndex();
	}
	
	/**
	 * @brief Set the images of the grid. 
	 * 
	 * @param images The images of the grid. 
	 */
	public final void setImages(final Image[] images) {
		// Images go in two columns with equal gaps on the left, between and on the right. Example:
		// width 240 and images 60 wide give a gap of (240-120)/3 = 40, so x = 40 and x = 140.
		int currY = 10;
		int tempGap = -1;
		for (int i = 0; i < images.length; i++) {
			final Widget wrap = new ImageWidget(images[i]);
			if (tempGap == -1) {
				// The gap is computed from the first image only; all images are assumed to be the
				// same width.
				tempGap = (this.getWidth() - (wrap.getWidth() << 1)) / 3;
			}
			if (i % 2 == 0) { // left
				wrap.setPosition(tempGap, currY);
			} else { // right
				wrap.setPosition((tempGap << 1) + wrap.getWidth(), currY);
				spacing = 10;
				// A new row starts only after a right-column image, so the row height comes from
				// that image.
				currY += wrap.getHeight() + spacing;
			}
			wrap.setFocusBorderColor(0xff0000);
			items.addItem(wrap);
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	public final void paint(final Graphics graphics) {
		items.paintAll(graphics);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public final boolean handleKey(final int code, final int gameAction) {
		boolean keyEvent = false;
		
		keyEvent = items.handleKey(code, gameAction);
		if (!keyEvent) {
			return super.handleKey(code, gameAction);
		} 
		
		return keyEvent;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public final void clearFocus() {
		super.clearFocus();
		items.clearFocus();
	}

	
	/**
	 * {@inheritDoc}
	 */	
	public final void setFocused(final boolean focused) {
		super.setFocused(focused);
		items.setFocused(focused);
	}

	
	/**
	 * {@inheritDoc}
	 */	
	public final void resetState() {
		super.resetState();
		items.resetState();
	}

	/**
	 * {@inheritDoc}
	 */			
	public final void handleMessage(final int messageId, final Object messageData) {
		if (messageData instanceof ImageWidget) {
			// Any tap on an image is reported to this widget's listener as message 0.
			this.getListener().handleMessage(0, this);
		}
	}
}
