package com.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * @brief This is the abstract base class for all the screens in the engine. 
 * This has additional callback and methods which determine whether this screen should show a title bar
 * and a bottom softkey bar (for clear and ok buttons).
 *
 */
public abstract class BaseScreen extends Bounds {
	
	/** @brief Flag to pause the screen. */
	boolean paused = false;

	/**
	 * This field is never read in this class.
	 */
	private int offset = 0;
	
	/** @brief Flag to keep track if the screen has been initialized. */
	boolean loaded = false;

	private Image background;
	private MessageListener listener;
	
	/** 
	 * @brief An abstract layout method for this screen. 
	 */
	public abstract void layout();
	
	/**
	 * @brief Get the title bar of this screen. 
	 * @return The title bar, or null if the screen has none. 
	 */
	public abstract TitleBar getTitleBar();
	
	/**
	 * @brief Get the soft key bar of this screen. 
	 * @return The soft key bar, or null if the screen has none. 
	 */
	public abstract SoftKeyBar getSoftKeys();
	
	/**
	 * @brief Get the message listener for this screen. 
	 * 
	 * @return The message listener for this screen. 
	 */
	public final MessageListener getListener() {
		return listener;
	}
	
	/**
	 * @brief Get the content panel for this screen. 
	 * 
	 * @return The content panel for this screen. 
	 */
	public abstract ScrollPanel getContent();
	
	/**
	 * @brief Pause updates to the screen. 
	 * 
	 * @param pause True to pause the screen and stop painting its title bar, false to resume it.
	 */
	public final void setPaused(final boolean pause) {
		this.paused = pause;
	}
	
	/**
	 * @brief Set the background image of this component. 
	 * 
	 * @param background The background image of this component. 
	 */
	public final void setBackground(final Image background) {
		this.background = background;
	}
	
	/**
	 * @brief This method handles the pressing of the pointer. 
	 * 
	 * @param x The x of the press event.
	 * @param y The y of the press event. 
	 */
	protected final void pointerPressed(final int x, final int y) {
		if (this.getContent() != null) {
			this.getContent().onPointerPressed(x, y);
		}
	}
	
	/**
	 * @brief This method handles the dragging of the pointer. 
	 * 
	 * @param x The x of the drag event.
	 * @param y The y of the drag event. 
	 */
	protected final void pointerDragged(final int x, final int y) {
		if (this.getContent() != null) {
			this.getContent().onPointerDragged(x, y);
		}
	}	
	
	/**
	 * @brief This method handles the releasing of the pointer. 
	 * 
	 * @param x The x of the release event.
	 * @param y The y of the release event. 
	 */
	protected final void pointerReleased(final int x, final int y) {
		// Soft keys take a tap first; only taps they do not handle reach the content.
		if (this.getSoftKeys() == null || !getSoftKeys().handlePointer(x, y)) {
			if (this.getContent() != null) {
				this.getContent().onSelect(x, y);
			}
		}
	}
	
	/**
	 * @brief Paint the entire screen.
	 * @param graphics The canvas to paint on. 
	 */
	public void paint(final Graphics graphics) {
		if (background != null) {
			graphics.drawImage(background, 0, 0, 0);
		}

		if (getTitleBar() != null && !paused) {
			this.getTitleBar().paint(graphics);
		}
		
		if (this.getContent() != null) {
			this.getContent().paintAll(graphics);
		}
		
		if (this.getSoftKeys() != null) {
			this.getSoftKeys().paint(graphics);
		}			
	}
	
	/**
	 * @brief Set the message listener for this screen. 
	 * 
	 * @param listener The message listener for this screen. 
	 */
	public final void setListener(final MessageListener listener) {
		this.listener = listener;
		// The same listener is passed to the soft keys and content, so their messages go straight
		// to it rather than through the screen.
		if (this.getSoftKeys() != null) {
			this.getSoftKeys().setListener(listener);
		}
		if (this.getContent() != null) {
			this.getContent().setListener(listener);
		}
	}

	/**
	 * @brief Dispatch a generic key event to any focusable parts of the screen. 
	 * @param code The code of the key event.
	 * @param gameAction The game action of the key event. 
	 */
	public final void dispatchKey(final int code, final int gameAction) {
		// Keys the soft keys do not use go to an overlay if one is open, otherwise to the content.
		if (this.getSoftKeys() == null || !getSoftKeys().handleKey(code)) {
			if (GameCanvas.getInstance().getOverlay() != null) {
				GameCanvas.getInstance().getOverlay().handleKey(code, gameAction);
			} else if (this.getContent() != null) {
				this.getContent().handleKey(code, gameAction);
			}
		} 	
	}
	
}
