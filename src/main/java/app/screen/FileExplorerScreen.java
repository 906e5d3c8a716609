package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.FileBrowser;
import com.framework.MainScreen;
import com.framework.MessageListener;
import com.framework.SoftKeyBar;
import com.framework.DialogScreen;
import com.framework.GameCanvas;
import callback.ProgressListener;
import layout.WidthDistributor;
import app.navigation.ScreenFactory;
import tasks.Task;
import tasks.TaskRunner;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FileExplorerScreen creates file explorer instance and navigate to the
 * previous screen
 */
public final class FileExplorerScreen extends MainScreen implements
		MessageListener, ProgressListener {

	public static FileBrowser explorer; // file explorer
	private ConfirmImageScreen confirmScreen;
	private DialogScreen errorAlert;

	/**
	 * This constructor prepares file explorer screen.
	 * 
	 * @param rsk
	 *            String text for the soft key button.
	 */
	public FileExplorerScreen(String rsk) {
		this.getTitleBar().setIcon(
				EffectsConfig.headTopImage.getImage());
		this.getTitleBar().setTitle(" File Explorer ",
				EffectsConfig.fontRenderer);

		WidthDistributor wdl = new WidthDistributor();
		this.getContent().setListener(wdl);

		// The browser is kept in a static field so the menu can reset it to the root before this
		// screen is shown again.
		explorer = new FileBrowser(this.getContent().getWidth(), this
				.getContent().getHeight(), EffectsConfig.fontRenderer);
		this.getContent().addItem(explorer);
		// The height is set again after adding, so the browser fills the whole content area.
		explorer.setHeight(this.getContent().getHeight());
		this.setListener(this);
		this.getSoftKeys().addButton(Graphics.LEFT, rsk,
				EffectsConfig.fontRenderer);
		this.getSoftKeys().setBackgroundImage(EffectsConfig.softkeyBgImage.getImage());
	}

	/**
	 * Loads the chosen file, goes back to the menu or leaves the error alert.
	 */
	@Override
	public void handleMessage(int type, Object info) {
		// Message 0 carries the browser on a file pick, 1 is the left soft key and 2 a soft key
		// press from a dialog.
		switch (type) {
		case 0: {
			if (info instanceof FileBrowser) {
				// Loading runs on the task queue, and the result arrives in onProgress on this
				// screen.
				final Task task = new Task(-1, 12, info);
				task.setErrorHandler(EffectsConfig.engine);
				task.setListener(this);
				TaskRunner.getInstance().enqueue(task);
			}
			break;
		}
		case 1: {
			MainScreen sc = ScreenFactory.getScreen(1);
			GameCanvas.getInstance().setScreen(sc);
			break;
		}
		case 2: {
			// Only the "Ok" of the format alert leads back to this screen; other soft key owners
			// are ignored here.
			if (((SoftKeyBar) info).getOwner().equals(errorAlert)) {
				MainScreen sc = ScreenFactory.getScreen(2);
				GameCanvas.getInstance().setScreen(sc);
			}
			break;
		}
		}
	}

	/**
	 * Shows the loaded image for confirmation, or an alert about an
	 * unsupported format.
	 */
	public void onProgress(Task task) {
		// The repaint thread is stopped before the screen changes.
		GameCanvas.getInstance().stopRepaintThread();
		String msg = "Unsupported Image Format\n";
		// A previewFailed of 1 marks a failed load; it is reset to 0 so the next pick starts
		// clean.
		if (EffectsConfig.previewFailed == 1) {
			errorAlert = new DialogScreen(msg, EffectsConfig.fontRenderer,
					0);

			errorAlert.getSoftKeys().addButton(Graphics.RIGHT, "Ok",
					EffectsConfig.fontRenderer);
			errorAlert.getContent().setBackgroundColor(0xdbc49a);
			errorAlert.setListener(this);
			errorAlert.setFocused(true);
			GameCanvas.getInstance().setScreen(errorAlert);
			EffectsConfig.previewFailed = 0;
		} else {
			EffectsConfig.capturedImage = (Image) task.getPayload();
			// The screen from the factory must be a ConfirmImageScreen, or this cast throws.
			confirmScreen = (ConfirmImageScreen) ScreenFactory.getScreen(4);
			confirmScreen.setImage(EffectsConfig.capturedImage);
			GameCanvas.getInstance().setScreen(confirmScreen);
		}
	}

}
