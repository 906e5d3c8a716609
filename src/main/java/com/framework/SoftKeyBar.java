package com.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * @brief This is the soft key bar for dialog boxes.
 *
 */
public final class SoftKeyBar extends Bounds  {

	private BaseScreen owner;
	private MarqueeItem leftButton;
	private MarqueeItem rightButton;
	
	private Image backgroundImage;
	/**
	 * Opaque white; the value -1 turns off the fill in paint.
	 */
	private int barColor = 0xffffffff;
	private int barHeight;
	private int barWidth;
	
	private MessageListener listener;
	private FontStyle style;
	
	protected SoftKeyBar(final BaseScreen owner) {
		this.owner = owner;
		
		this.layout();
	}
	
	/**
	 * @brief This will handle a pointer event and trigger listeners. 
	 * 
	 * @param x The x of the pointer event.
	 * @param y The y of the pointer event. 
	 * 
	 * @return true if the event was handled. 
	 */
	protected final boolean handlePointer(final int x, final int y) {
		// The bar spans the bottom of the canvas, and each button's hit area is half the screen
		// width.
		final int barY = GameCanvas.getInstance().getHeight() - barHeight;
		if (listener == null) {
			return false;
		}
		if (leftButton != null 
				&& GraphicsUtils.containsPoint(0, barY, GameCanvas.getInstance().getWidth() >> 1, barHeight, x, y)) {
			if (GameCanvas.getInstance().getOverlay() != null) {
				GameCanvas.getInstance().dismissOverlay();
			}
			listener.handleMessage(1, this);
			return true;
		} 
		else if (rightButton != null 
				&& GraphicsUtils.containsPoint(GameCanvas.getInstance().getWidth() >> 1, 
						barY, GameCanvas.getInstance().getWidth() >> 1, barHeight, x, y)) {
			if (GameCanvas.getInstance().getOverlay() != null) {
				GameCanvas.getInstance().dismissOverlay();
			}
			listener.handleMessage(2, this);
			return true;
		} 
		// A tap outside both halves still goes to an open overlay and counts as handled.
		if (GameCanvas.getInstance().getOverlay() != null) {
			GameCanvas.getInstance().getOverlay().handlePointerReleased(x, y);
			return true;
		}

		
		
		return false;
	}
	
	/**
	 * @brief Handle a key event and trigger and listeners.
	 * @param code The code of the key event. 
	 * @return true if the event was captured and handled. 
	 */
	public final boolean handleKey(final int code) {
		if (listener == null) {
			return false;
		}
		if (leftButton != null && code == PlatformDetector.leftSoftKey) {
			if (GameCanvas.getInstance().getOverlay() != null) {
				GameCanvas.getInstance().dismissOverlay();
			}
			listener.handleMessage(1, this);			
			return true;
		} 
		else if (rightButton != null && code == PlatformDetector.secondarySoftKey) {
			if (GameCanvas.getInstance().getOverlay() != null) {
				GameCanvas.getInstance().dismissOverlay();
			}			
			listener.handleMessage(2, this);	
			return true;
		}
		return false;
	}
	
	/**
	 * @brief Set the listener for events from this software key bar. 
	 * 
	 * @param listener The listener for events from this software key bar. 
	 */
	public final void setListener(final MessageListener listener) {
		this.listener = listener;
	}	
	
	/**
	 * The height only grows here: font height plus 3, then at least each button's height and the
	 * background image's height. Buttons are centred vertically in the bar.
	 */
	private void layout() {
		this.barWidth = GameCanvas.getInstance().getWidth();
		if (style != null) {
			// Example: a 16 px font gives at least 19.
			this.barHeight = Math.max(barHeight, style.getHeight() + 3);
		}
		
		if (leftButton != null) {
			barHeight = Math.max(barHeight, leftButton.getHeight());
		}
		
		if (rightButton != null) {
			barHeight = Math.max(barHeight, rightButton.getHeight());
		}
		
		if (backgroundImage != null) {
			this.barHeight = Math.max(barHeight, backgroundImage.getHeight());
		}
		
		if (leftButton != null) {
			final int y = GameCanvas.getInstance().getHeight() - barHeight 
				+ ((barHeight - leftButton.getHeight()) >> 1);
			leftButton.setPosition(0, y);
		}
			
		if (rightButton != null) {
			final int y = GameCanvas.getInstance().getHeight() - barHeight 
				+ ((barHeight - rightButton.getHeight()) >> 1);
			rightButton.setPosition(GameCanvas.getInstance().getWidth() - rightButton.getWidth(), y);
		}
	}
	
	/**
	 * @brief Set the background image of the bar. 
	 * 
	 * @param image The image of the bar. 
	 */
	public final void setBackgroundImage(final Image image) {
		backgroundImage = image;
		// Passing null throws here.
		barHeight = Math.max(barHeight, backgroundImage.getHeight());
		refresh();
	}	
	
	/**
	 * @brief Paint the soft key bar. 
	 * 
	 * @param graphics The canvas to paint on. 
	 */
	public final void paint(final Graphics graphics) {
		if (barColor != -1) {
			graphics.setColor(barColor);
			graphics.fillRect(0, GameCanvas.getInstance().getHeight() - barHeight, barWidth, barHeight);
		}
		
		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, 0, GameCanvas.getInstance().getHeight() - barHeight, 0);
		}
		
		if (leftButton != null) {
			leftButton.paintAll(graphics);
		}
		
		if (rightButton != null) {
			rightButton.paintAll(graphics);
		}
	}
	
	/**
	 * @brief Add a button to the soft key bar. 
	 * 
	 * @param buttonId The id of the button (Graphics.LEFT or Graphics.RIGHT).
	 * @param text The text for the button.
	 * @param style The style for the button. 
	 */
	public final void addButton(final int buttonId, final String text, final FontStyle style) {
		// Button ids other than LEFT and RIGHT still store the style and trigger a relayout without
		// adding a button.
		if (text == null || style == null) {
			return;
		}
		
		this.style = style;

		if (buttonId == Graphics.LEFT) {
			leftButton = new MarqueeItem(text, style);
		} 
		else if (buttonId == Graphics.RIGHT) {
			rightButton = new MarqueeItem(text, style);
		}
		
		refresh();
	}

	/**
	 * @brief Recalculate bounding boxes of this soft key bar and trigger the parent dialog to reposition itself. 
	 */
	public final void refresh() {
		layout();
		// The owner lays itself out again because the content height depends on this bar's height.
		owner.layout();
	}
	
	/**
	 * @brief Get the height of this bar. 
	 * 
	 * @return The height of this bar. 
	 */
	public final int getBarHeight() {
		return barHeight;
	}

	/**
	 * @brief Get the parent screen of this bar. 
	 * 
	 * @return The parent screen of this bar. 
	 */
	public final BaseScreen getOwner() {
		return owner;
	}
}
