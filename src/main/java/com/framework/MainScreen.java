/*
 * Lays out a scrolling content panel between a title bar and a soft key bar, sizing it to the
 * canvas height they leave free. The constructor creates both bars before layout reads their
 * heights; while paused, the title bar's height is left out.
 */
package com.framework;

/**
 * 
 * @brief A screen with a title bar, a content panel and a soft key bar.
 *
 */
public class MainScreen extends BaseScreen {

	private ScrollPanel content = new ScrollPanel(true);
	private TitleBar titleBar;
	private SoftKeyBar softKeys;
	
	/**
	 * {@inheritDoc}
	 */
	public final SoftKeyBar getSoftKeys() {
		if (softKeys == null) {
			softKeys = new SoftKeyBar(this);
		}
		return softKeys;
	}

	/**
	 * {@inheritDoc}
	 */
	public final TitleBar getTitleBar() {
		// While paused no title bar is created, so this returns null if none existed before
		// pausing.
		if (titleBar == null && !paused) {
			titleBar = new TitleBar(this);
		}
		return titleBar;
	}

	/**
	 * {@inheritDoc}
	 */
	public final ScrollPanel getContent() {
		return content;
	}

	/**
	 * Create a new main screen.
	 */
	public MainScreen() {
		content.setWidth(GameCanvas.getInstance().getWidth());
		this.titleBar = getTitleBar();
		this.softKeys = getSoftKeys();
		// refresh also calls this screen's layout, so layout runs before the title bar relayouts
		// and again below.
		softKeys.refresh();
		titleBar.relayout();
		this.layout();
	}

	/**
	 * {@inheritDoc}
	 */
	public final void layout() {
		int topHeight = 0;
		if (!paused) {
			topHeight = this.getTitleBar().computeHeight();
			content.setPosition(0, this.getTitleBar().computeHeight());
		} else {
			content.setPosition(0, 0);
		}

		int bottomHeight = this.getSoftKeys().getBarHeight();
			
		// Example: canvas 320 high, title 30, soft keys 20 gives content height 270.
		content.setHeight(GameCanvas.getInstance().getHeight() - (topHeight + bottomHeight));
		GameCanvas.getInstance().requestRepaint();
	}	
}
