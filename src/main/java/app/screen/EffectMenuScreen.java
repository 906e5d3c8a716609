/*
 * Shows a grid of effect thumbnails and, when one is chosen, queues a background task that applies
 * that effect to EffectsConfig.capturedImage. A choice arrives either as a grid event, where info
 * is the ImageGridScreen, or as message type 2 from a soft key, and both map grid indexes 0 to 9
 * to the same task types. Each task reports back to onProgress here, which stores the result in
 * EffectsConfig.previewImage and hands it to the sketch screen from factory screen 5. Message type
 * 1 shows screen 1 instead.
 */
package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.garlevel.imageeffectspro.LogReader;
import com.garlevel.util.ImageCache;
import com.framework.FileBrowser;
import com.framework.GameCanvas;
import com.framework.ImageGridScreen;
import com.framework.MessageListener;
import com.framework.MainScreen;
import app.navigation.ScreenFactory;
import tasks.Task;
import tasks.TaskRunner;
import callback.ProgressListener;

import javax.microedition.lcdui.Image;

public final class EffectMenuScreen extends TitledScreen implements
		MessageListener, ProgressListener {
	/**
	 * The grid fills the whole content area; its selected index picks the effect.
	 */
	private ImageGridScreen effectList;
	private SketchImageScreen sketchScreen;
	/**
	 * Written only when a type 2 message arrives, from the grid's current index.
	 */
	private int selectedIndex;

	/**
	 * This constructor prepares effect menu screen.
	 * 
	 * @param leftSkName
	 *            String text for left softkey button.
	 * @param rightSkName
	 *            String text for right softkey button.
	 */
	public EffectMenuScreen(String leftSkName, String rightSkName) {
		// The superclass adds each soft key button only when its name is non-null.
		super(leftSkName, rightSkName);

		this.getTitleBar().setTitle(" Select Effect ",
				EffectsConfig.fontRenderer);
		this.getTitleBar().setIcon(
				EffectsConfig.headTopImage.getImage());
		this.getSoftKeys().setBackgroundImage(EffectsConfig.softkeyBgImage.getImage());

		LogReader.logMessage("\n Body Ht :  "
				+ this.getContent().getHeight());

		effectList = new ImageGridScreen(this.getContent().getWidth(),
				this.getContent().getHeight());

		effectList.setPosition(0, 0);
		// Thumbnails come from the shared ImageCache, so their order fixes which grid index means
		// which effect.
		effectList.setImages(ImageCache.getInstance().getImages());
		LogReader.logMessage("\nList wd : " + effectList.getWidth());
		LogReader.logMessage("\nList Ht : " + effectList.getHeight());

		this.getContent().addItem(effectList);
		this.setListener(this);
	}

	/**
	 * Grid events are tested before the message type, so a grid event of any type is handled by
	 * the index chain alone.
	 */
	public void handleMessage(int type, Object info) {
		try {

			if (info instanceof ImageGridScreen) {
				// the grid position selects the effect task type
				if (effectList.getSelectedIndex() == 0) {
					// Grid index to task type: 0 gives 0, 1 gives 1, 2 gives 6, 3 gives 7, 4 gives
					// 10, 5 gives 9, 6 gives 3, 7 gives 2, 8 gives 5, 9 gives 4, 10 gives 4. For
					// example, picking index 4 queues Task(-1, 10, capturedImage). Each task gets
					// the engine as error handler and this screen as listener before it is queued.
					final Task task = new Task(-1, 0,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 1) {
					final Task task = new Task(-1, 1,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 2) {
					final Task task = new Task(-1, 6,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 3) {
					final Task task = new Task(-1, 7,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 4) {
					final Task task = new Task(-1, 10,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 5) {
					final Task task = new Task(-1, 9,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 6) {
					final Task task = new Task(-1, 3,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 7) {
					final Task task = new Task(-1, 2,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 8) {
					final Task task = new Task(-1, 5,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 9) {
					final Task task = new Task(-1, 4,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				} else if (effectList.getSelectedIndex() == 10) {
					final Task task = new Task(-1, 4,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
				}
				// Returning here keeps a grid event from also running the type switch; an index
				// outside 0 to 10 queues nothing.
				return;
			}

			switch (type) {
			case 0:

				break;
			case 1:
				FileBrowser dirList;

				// Type 1 shows screen 1 from the factory.
				MainScreen sc = ScreenFactory.getScreen(1);
				dirList = new FileBrowser(
						GameCanvas.getInstance().getWidth(),
						this.getContent().getHeight(), EffectsConfig.fontRenderer);
				dirList.goToRoot();

				GameCanvas.getInstance().setScreen(sc);
				break;
			case 2:
				// Type 2 reads the grid index at that moment. The cases repeat the grid mapping
				// for 0 to 9; index 10 has no case here, so it queues nothing.
				selectedIndex = effectList.getSelectedIndex();
				switch (selectedIndex) {
				case 0: {
					final Task task = new Task(-1, 0,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 1: {
					final Task task = new Task(-1, 1,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 2: {
					final Task task = new Task(-1, 6,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 3: {
					final Task task = new Task(-1, 7,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 4: {
					final Task task = new Task(-1, 10,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 5: {
					final Task task = new Task(-1, 9,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 6: {
					final Task task = new Task(-1, 3,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 7: {
					final Task task = new Task(-1, 2,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 8: {
					final Task task = new Task(-1, 5,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);
					break;
				}
				case 9: {
					final Task task = new Task(-1, 4,
							EffectsConfig.capturedImage);
					task.setErrorHandler(EffectsConfig.engine);
					task.setListener(this);
					TaskRunner.getInstance().enqueue(task);

					break;
				}
				}
				break;
			}
		} catch (Exception e) {
			// Any exception while building or queueing a task is printed and the event is dropped,
			// leaving this screen current.
			e.printStackTrace();
		}

	}

	/**
	 * Shows the processed image on the SketchImageScreen.
	 * 
	 */

	public void onProgress(Task task) {
		// Reached through the listener set on each task. The repaint thread is stopped before the
		// result screen is shown.
		GameCanvas.getInstance().stopRepaintThread();
		// The payload is cast to Image and kept in EffectsConfig.previewImage, which the save
		// screen later writes to a file.
		EffectsConfig.previewImage = (Image) task.getPayload();
		// Screen 5 must be a SketchImageScreen, or this cast throws ClassCastException.
		sketchScreen = (SketchImageScreen) ScreenFactory.getScreen(5);

		// imageView is a field of SketchImageScreen that is set directly, so the new result is in
		// place before the screen becomes current.
		sketchScreen.imageView.setImage(EffectsConfig.previewImage);
		GameCanvas.getInstance().setScreen(sketchScreen);

	}
}
