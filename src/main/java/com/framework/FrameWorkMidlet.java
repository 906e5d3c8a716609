package com.framework;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * @brief The base MIDlet of the framework: it shows the full-screen canvas and lets the
 * application load its resources.
 *
 */
public abstract class FrameWorkMidlet extends MIDlet {

	/** The running MIDlet; set when it is built, before the canvas is first made. */
	private static FrameWorkMidlet instance;

	public FrameWorkMidlet() {
		// getInstance returns null until a subclass has been constructed.
		instance = this;
	}

	/**
	 * @brief Get the running MIDlet.
	 *
	 * @return The running MIDlet.
	 */
	public static FrameWorkMidlet getInstance() {
		return instance;
	}

	/**
	 * @brief Get the display of the running MIDlet.
	 *
	 * @return The display of the running MIDlet.
	 */
	public static Display getDisplay() {
		return Display.getDisplay(instance);
	}

	/**
	 * @brief Load the application's resources and show its first screen.
	 */
	public abstract void initResources();

	/**
	 * @brief The body of the start: shows the canvas, then loads the resources.
	 */
	public void VSERV_BCI_orgApp_Start_000() {
		// Shown first, so the canvas is on screen while the resources load.
		getDisplay().setCurrent(GameCanvas.getInstance());
		initResources();
	}

	protected void startApp() {
		// MIDP also calls startApp when a paused MIDlet resumes, so this runs again then.
		VSERV_BCI_orgApp_Start_000();
	}

	protected void pauseApp() {
	}

	/**
	 * @brief End the MIDlet.
	 */
	public void destroyApp(boolean unconditional) {
		// Ends the MIDlet whatever unconditional is.
		notifyDestroyed();
	}
}
