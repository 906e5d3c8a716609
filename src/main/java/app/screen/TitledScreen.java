/*
 * Base screen that adds a left and a right soft key button, each only when its label is non-null;
 * the no-argument constructor adds neither.
 */
package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.MainScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Screen with optional soft key buttons.
 */
public class TitledScreen extends MainScreen {

	public TitledScreen() {
	}

	public TitledScreen(String leftSkName, String rightSkName) {
		if (leftSkName != null) {
			getSoftKeys().addButton(Graphics.LEFT, leftSkName,
					EffectsConfig.fontRenderer);
		}
		if (rightSkName != null) {
			getSoftKeys().addButton(Graphics.RIGHT, rightSkName,
					EffectsConfig.fontRenderer);
		}
	}

}
