package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.MainScreen;
import app.navigation.TextLabel;

import javax.microedition.lcdui.Graphics;

/**
 * Menu Screen provides the necessary facility for main menu display.
 * 
 */
public class MenuScreen extends MainScreen {
	private TextLabel label;

	public MenuScreen() {
	}

	/**
	 * Each item becomes a TextLabel with the shared strip image; PermissionMenuScreen matches
	 * picks by this label text.
	 */
	public MenuScreen(String[] itemNames, String leftSkName, String rightSkName) {
		for (int i = 0; i < itemNames.length; i++) {
			label = new TextLabel(itemNames[i],
					EffectsConfig.fontRenderer);
			this.getContent().addItem(label);
			// label points only to the last one; it is overwritten on every pass.
			label.setFocusImage(EffectsConfig.menuStripImage.getImage());
		}

		// A null soft key name leaves that slot empty.
		if (leftSkName != null) {
			this.getSoftKeys().addButton(Graphics.LEFT, leftSkName,
					EffectsConfig.fontRenderer);
		}
		if (rightSkName != null) {
			this.getSoftKeys().addButton(Graphics.RIGHT, rightSkName,
					EffectsConfig.fontRenderer);
		}
		
	}
}
