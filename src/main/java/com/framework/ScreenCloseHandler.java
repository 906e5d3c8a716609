/*
 * On its callback, passes the screen's pressed widget to the screen's listener with message 0,
 * then unpauses the GameCanvas.
 */
package com.framework;

final class ScreenCloseHandler implements Callback {

	ScreenCloseHandler(Widget screen) {
		this.screen = screen;
	}

	private final Widget screen;

	public final void onAction(int i) {

		screen.getListener().handleMessage(0, screen.pressedWidget);
		GameCanvas.getInstance().setPaused(false);
	}
}
