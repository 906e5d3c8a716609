/*
 * Main menu that starts camera capture, opens the file explorer, shows the about screen or exits
 * the application. A choice comes either as a TextLabel event, matched by text against
 * EffectsConfig.menuItems[0] to [3], or as soft key message type 2, matched by the content's
 * selected index. When EffectsConfig.cameraBlocked or fileSystemBlocked is 1, a permission dialog
 * is shown instead, and dismissing it returns to factory screen 1. Before capture or browsing
 * starts, EffectsConfig.imageSource is set, and the confirm screen reads it to decide where Back
 * leads.
 */
package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.DialogScreen;
import com.framework.FrameWorkMidlet;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import com.framework.MessageListener;
import com.framework.SoftKeyBar;
import app.navigation.ScreenFactory;
import app.navigation.TextLabel;

import javax.microedition.lcdui.Graphics;

/**
 * PermissionMenuScreen file is used for traversing purpose from main menu to
 * respective screens.
 * 
 */
public final class PermissionMenuScreen extends MenuScreen implements
		MessageListener {

	/**
	 * Static, so every instance shares one alert reference; each blocked attempt builds a new
	 * dialog and overwrites it.
	 */
	private static DialogScreen alertDialog;

	public PermissionMenuScreen(String[] itemNames, String leftSkName,
			String rightSkName) {
		// The superclass adds one focusable TextLabel per item name, plus the soft keys whose
		// names are non-null.
		super(itemNames, leftSkName, rightSkName);
		this.setListener(this);
	}

	/**
	 * Handles menu item selections, soft keys and permission alerts.
	 */
	public void handleMessage(int type, Object info) {

		try {

			// Label events are handled first and always return, so the type switch below only sees
			// other events.
			if (info instanceof TextLabel) {
				if (((TextLabel) info).getText().equals(
						EffectsConfig.menuItems[0])) {

					// A cameraBlocked of 1 blocks the camera and shows the alert instead.
					if (EffectsConfig.cameraBlocked == 1) {

						// The dialog's listener is this screen, so its Ok button comes back here
						// as a DialogScreen or SoftKeyBar event.
						alertDialog = new DialogScreen(
								"Permission is not granted. If you want to camera back then close the application "
										+ "and reopen and allow to application to read data",
								EffectsConfig.fontRenderer, 0);

						alertDialog.getSoftKeys().addButton(
								Graphics.RIGHT,
								"Ok",
								EffectsConfig.fontRenderer);
						alertDialog.getContent().setBackgroundColor(0xdbc49a);
						alertDialog.setListener(this);
						alertDialog.setFocused(true);
						GameCanvas.getInstance().setScreen(alertDialog);
						return;
					}

					// imageSource records where the image came from, so the confirm screen knows
					// where Back leads.
					EffectsConfig.imageSource = 0;
					/** Launching CameraCanvas */
					EffectsConfig.cameraCanvas.startCapture();
					// The camera canvas replaces the current displayable directly through the
					// MIDlet display, not through GameCanvas.
					FrameWorkMidlet.getDisplay()
							.setCurrent(EffectsConfig.cameraCanvas);
				}

				else if (((TextLabel) info).getText().equals(
						EffectsConfig.menuItems[1])) {

					// A fileSystemBlocked of 1 blocks the file explorer.
					if (EffectsConfig.fileSystemBlocked == 1) {

						alertDialog = new DialogScreen(
								"Permission is not granted. If you want to access the file explorer "
										+ "then close the application and reopen and allow to application to read and write data",
								EffectsConfig.fontRenderer, 0);

						alertDialog.getSoftKeys().addButton(
								Graphics.RIGHT,
								"Ok",
								EffectsConfig.fontRenderer);
						alertDialog.getContent().setBackgroundColor(0xdbc49a);
						alertDialog.setListener(this);
						alertDialog.setFocused(true);
						GameCanvas.getInstance().setScreen(alertDialog);
						return;
					}

					EffectsConfig.imageSource = 1;
					MainScreen sc = ScreenFactory.getScreen(2);
					// explorer is the static field that FileExplorerScreen's constructor assigns,
					// so it is non-null only after such a screen has been built.
					FileExplorerScreen.explorer.goToRoot();
					/** Launching FileExplorer Screen */
					GameCanvas.getInstance().setScreen(sc);
				} else if (((TextLabel) info).getText().equals(
						EffectsConfig.menuItems[2])) {

					MainScreen sc = ScreenFactory.getScreen(7);
					/** Launching About Screen */
					GameCanvas.getInstance().setScreen(sc);
				} else if (((TextLabel) info).getText().equals(
						EffectsConfig.menuItems[3])) {

					// The fourth menu item ends the application through the MIDlet.
					FrameWorkMidlet.getInstance()
							.destroyApp(true);
				}
				return;
			}

			else if (info instanceof DialogScreen) {
				// Any event carrying a DialogScreen closes the alert by returning to screen 1.
				MainScreen sc = ScreenFactory.getScreen(1);
				GameCanvas.getInstance().setScreen(sc);
				return;
			}

			switch (type) {
			case 0:
				break;
			case 1:
				
				// Type 1 exits the application.
				FrameWorkMidlet.getInstance()
				.destroyApp(true);
				break;
			case 2:
				
				// Type 2 picks by the content's selected index. The owner of the info tells a soft
				// key on this menu (MainScreen) from one on a permission dialog (DialogScreen).
				// Index 2 opens the about screen whatever the owner is, and index 3 has no branch
				// here.
				if (this.getContent().getSelectedIndex() == 0
						&& ((SoftKeyBar) info).getOwner() instanceof MainScreen) {

					if (EffectsConfig.cameraBlocked == 1) {

						alertDialog = new DialogScreen(
								"Permission is not granted. If you want to camera back then close the application "
										+ "and reopen and allow to application to read and write data",
								EffectsConfig.fontRenderer, 0);

						alertDialog.getSoftKeys().addButton(
								Graphics.RIGHT,
								"Ok",
								EffectsConfig.fontRenderer);
						alertDialog.getContent().setBackgroundColor(0xdbc49a);
						alertDialog.setListener(this);
						alertDialog.setFocused(true);
						GameCanvas.getInstance().setScreen(alertDialog);
						return;
					}

					EffectsConfig.imageSource = 0;
					/** Launching CameraCanvas */
					EffectsConfig.cameraCanvas.startCapture();
					FrameWorkMidlet.getDisplay()
							.setCurrent(EffectsConfig.cameraCanvas);
				}

				else if (this.getContent().getSelectedIndex() == 1
						&& ((SoftKeyBar) info).getOwner() instanceof MainScreen) {
					if (EffectsConfig.fileSystemBlocked == 1) {

						alertDialog = new DialogScreen(
								"Permission is not granted. If you want to camera back then close the application "
										+ "and reopen and allow to application to read and write data",
								EffectsConfig.fontRenderer, 0);

						alertDialog.getSoftKeys().addButton(
								Graphics.RIGHT,
								"Ok",
								EffectsConfig.fontRenderer);
						alertDialog.getContent().setBackgroundColor(0xdbc49a);
						alertDialog.setListener(this);
						alertDialog.setFocused(true);
						GameCanvas.getInstance().setScreen(alertDialog);
						return;
					}

					EffectsConfig.imageSource = 1;
					/** Launching FileExplorer Screen */
					MainScreen sc = ScreenFactory.getScreen(2);
					FileExplorerScreen.explorer.goToRoot();
					GameCanvas.getInstance().setScreen(sc);
				} else if (this.getContent().getSelectedIndex() == 0
						&& ((SoftKeyBar) info).getOwner() instanceof DialogScreen) {
					MainScreen sc = ScreenFactory.getScreen(1);
					GameCanvas.getInstance().setScreen(sc);
				} else if (this.getContent().getSelectedIndex() == 1
						&& ((SoftKeyBar) info).getOwner() instanceof DialogScreen) {
					MainScreen sc = ScreenFactory.getScreen(1);
					GameCanvas.getInstance().setScreen(sc);
				} else if (this.getContent().getSelectedIndex() == 2) {
					/** Launching AboutScreen */
					MainScreen sc = ScreenFactory.getScreen(7);
					GameCanvas.getInstance().setScreen(sc);
				}
				break;
			}
		} catch (Exception e) {
			// Only the exception's message is printed, and the event is dropped.
			System.out.println(e.getMessage());
		}

	}

}
