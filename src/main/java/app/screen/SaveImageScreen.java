/*
 * Asks for a file name and a target directory, then queues a task that writes
 * EffectsConfig.previewImage as a PNG at the chosen path. Soft key message type 2 from this screen
 * first checks that the name and the browser's current path are both non-blank, and shows a prompt
 * dialog if either is missing. Type 1 resets the browser and returns to the sketch screen, factory
 * screen 5. When the save task reports back, onProgress shows the saved location, and dismissing
 * that dialog resets the name and returns to screen 5.
 */
package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.DialogScreen;
import com.framework.FileBrowser;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import com.framework.MarqueeItem;
import com.framework.MessageListener;
import com.framework.SoftKeyBar;
import com.framework.TextInputScreen;
import com.framework.Widget;
import layout.WidthDistributor;
import app.navigation.ScreenFactory;
import tasks.Task;
import tasks.TaskRunner;
import callback.ProgressListener;

import javax.microedition.lcdui.Graphics;

/**
 * SaveImageScreen provides name of the file for saving an image.
 * 
 */
public final class SaveImageScreen extends MainScreen implements
		MessageListener, ProgressListener {
	private TextInputScreen nameField;
	/**
	 * Starts as an empty dialog so the equals check in handleMessage has a non-null target until
	 * onProgress replaces it with the saved-location dialog.
	 */
	private DialogScreen alert = new DialogScreen("", EffectsConfig.fontRenderer, Graphics.RIGHT);

	/**
	 * Static counter used in the default file name; SplashScreen restores it from the record store
	 * at startup.
	 */
	public static int fileCounter = 0;
	private FileBrowser dirList;

	public SaveImageScreen(String leftTxt, String rightTxt) {

		this.getTitleBar().setIcon(
				EffectsConfig.headTopImage.getImage());
		this.getTitleBar().setTitle(" Save Image ",
				EffectsConfig.fontRenderer);

		WidthDistributor wdl = new WidthDistributor();
		this.getContent().setListener(wdl);

		Widget txtFileName = new MarqueeItem("File Name : ",
				EffectsConfig.fontRenderer);
		this.getContent().addItem(txtFileName);
		txtFileName.disable(false);

		nameField = new TextInputScreen(0, EffectsConfig.fontRenderer);
		nameField.setFocusBackgroundColor(0xcac792);
		this.getContent().addItem(nameField);

		this.getSoftKeys().addButton(Graphics.LEFT, leftTxt,
				EffectsConfig.fontRenderer);
		this.getSoftKeys().addButton(Graphics.RIGHT, rightTxt,
				EffectsConfig.fontRenderer);
		this.getSoftKeys().setBackgroundImage(EffectsConfig.softkeyBgImage.getImage());
		// The browser is given the content height minus the name field's height so both fit on
		// screen.
		dirList = new FileBrowser(GameCanvas.getInstance().getWidth(), this
				.getContent().getHeight()
				- nameField.getHeight(),
				EffectsConfig.fontRenderer);

		this.getContent().addItem(dirList);

		// The default name comes from the counter, e.g. ImageEffect_0 when fileCounter is 0.
		nameField.setText("ImageEffect_" + fileCounter);

		this.setListener(this);

	}

	public void handleMessage(int type, Object info) {
		switch (type) {
		case 0:

			break;
		case 1: {

			dirList.goToRoot();
			GameCanvas.getInstance().setScreen(
					ScreenFactory.getScreen(5));
			break;
		}
		case 2: {
			try {
				if ((info instanceof SoftKeyBar)
						&& ((SoftKeyBar) info).getOwner() instanceof MainScreen) {

					// A null or all-whitespace name stops the save and shows a prompt.
					if (nameField.getText() == null
							|| nameField.getText().trim().length() == 0) {

						DialogScreen dialog = new DialogScreen(
								"Please enter image name\n\n",
								EffectsConfig.fontRenderer, 0);
						dialog.getSoftKeys().addButton(Graphics.RIGHT, "Ok",
								EffectsConfig.fontRenderer);
						dialog.getContent().setBackgroundColor(0xdbc49a);
						dialog.setListener(this);
						dialog.setFocused(true);
						GameCanvas.getInstance().setScreen(dialog);

						return;
					}

					if ((dirList.getCurrentPath() == null || dirList
							.getCurrentPath().trim().length() == 0)) {

						DialogScreen dialog = new DialogScreen(
								"Please select Directory or Folder\n ",
								EffectsConfig.fontRenderer, Graphics.LEFT);
						dialog.getSoftKeys().addButton(Graphics.RIGHT, "Ok",
								EffectsConfig.fontRenderer);
						dialog.setFocused(true);
						dialog.getContent().setBackgroundColor(0xdbc49a);
						dialog.setListener(this);

						GameCanvas.getInstance().setScreen(dialog);

						return;
					}

					// The path is joined as directory, name and .png with no separator added; e.g.
					// root/pics/ and ImageEffect_0 give root/pics/ImageEffect_0.png.
					final Task task = new Task(-1, 13,
							EffectsConfig.previewImage, dirList.getCurrentPath()
									+ nameField.getText() + ".png");
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);

				} else {
					// The saved-location dialog is recognised by equality with alert, which
					// onProgress sets.
					if (((SoftKeyBar) info).getOwner().equals(alert)) {
						GameCanvas.getInstance().stopRepaintThread();
						// The name is reset from the counter, e.g. ImageEffectPro0 when
						// fileCounter is 0.
						nameField
								.setText("ImageEffectPro" + fileCounter);
						dirList.goToRoot();
						GameCanvas.getInstance().setScreen(
								ScreenFactory.getScreen(5));
						return;
					}
					// Any other dialog, such as the two prompts above, leads to screen 6.
					if (((SoftKeyBar) info).getOwner() instanceof DialogScreen) {
						GameCanvas.getInstance().setScreen(
								ScreenFactory.getScreen(6));
					}
				}
				break;

			} catch (Exception e) {

			}
		}
		}
	}

	public void onProgress(Task task) {

		GameCanvas.getInstance().stopRepaintThread();
		String s;

		s = dirList.getCurrentPath();
		char str[] = s.toCharArray();
		// Each forward slash becomes a backslash for display only; e.g. root/pics/ is shown as
		// root\pics\, and the saved path is unchanged.
		for (int i = 0; i < str.length; i++) {
			if (str[i] == '/') {
				str[i] = '\\';
			}
		}

		String path = new String(str);

		alert = new DialogScreen("Image is saved at\n" + path + "\n"
				+ nameField.getText() + ".png" + "\n\n",
				EffectsConfig.fontRenderer, 0);
		alert.getSoftKeys().addButton(Graphics.RIGHT, "Ok",
				EffectsConfig.fontRenderer);
		alert.getContent().setBackgroundColor(0xdbc49a);
		alert.getContent().setWidth(this.getContent().getWidth());
		alert.setFocused(true);
		alert.setListener(this);

		GameCanvas.getInstance().setScreen(alert);

	}

}
