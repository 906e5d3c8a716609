package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import com.framework.MessageListener;
import com.framework.ScrollableImage;
import app.navigation.ScreenFactory;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ConfirmImageScreen makes user to confirm captured image for performing effect
 * operations.
 * 
 */
public final class ConfirmImageScreen extends MainScreen implements
		MessageListener {

	/**
	 * The view starts with no image; setImage fills it before the screen is shown.
	 */
	private ScrollableImage imageView = new ScrollableImage(null, this
			.getContent().getWidth(), this.getContent().getHeight());

	/**
	 * Assigns new Image if captured
	 */
	public final void setImage(Image image) {
		imageView.setImage(image);

	}

	public ConfirmImageScreen(String leftSkName, String rightSkName) {

		this.getContent().addItem(imageView);

		this.getContent().setBackgroundColor(0xffffff);
		this.getTitleBar().setIcon(
				EffectsConfig.headTopImage.getImage());
		this.getTitleBar().setTitle(" Confirm Image ",
				EffectsConfig.fontRenderer);
		this.getSoftKeys().addButton(Graphics.LEFT, leftSkName,
				EffectsConfig.fontRenderer);
		this.getSoftKeys().addButton(Graphics.RIGHT, rightSkName,
				EffectsConfig.fontRenderer);
		this.getSoftKeys().setBackgroundImage(EffectsConfig.softkeyBgImage.getImage());
		this.setListener(this);

		// The height is set after the view is added, so it fills the content area.
		this.imageView.setHeight(this.getContent().getHeight());
	}

	@Override
	public void handleMessage(int type, Object info) {
		switch (type) {
		case 1: {
			// Back returns to the file explorer when the image came from a file (imageSource 1),
			// and to the menu when it came from the camera (0).
			if (EffectsConfig.imageSource != 0) {
				MainScreen sc = ScreenFactory.getScreen(2);
				GameCanvas.getInstance().setScreen(sc);
			} else {
				MainScreen sc = ScreenFactory.getScreen(1);
				GameCanvas.getInstance().setScreen(sc);
			}
			break;
		}
		case 2: {
			// Confirming moves on to the effect selection screen.
			MainScreen sc = ScreenFactory.getScreen(3);
			GameCanvas.getInstance().setScreen(sc);
			break;
		}
		}
	}

}
