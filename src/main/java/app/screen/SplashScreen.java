/*
 * Shows the logo on a white background, then after two seconds restores the saved file name
 * counter, switches to screen 8 and frees the logo.
 */
package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.garlevel.util.ResourceUtil;
import com.framework.Callback;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import com.framework.ScheduledTask;
import app.navigation.ScreenFactory;

/**
 * The splash screen.
 * 
 */
public final class SplashScreen extends MainScreen implements Callback {
	public SplashScreen() {

		this.getContent().setBackgroundColor(0xffffff);
		this.getContent().setBackgroundImage(EffectsConfig.logoImage.getImage());

		// Schedules a single call back to onAction after 2000 ms.
		ScheduledTask.scheduleOnce(2000L, this, 0);
	}

	public void onAction(int key) {
		
		// A missing record leaves fileCounter at 0.
		byte[] data = ResourceUtil.loadRecord("Picture_Data");
		if (data != null) {
			// restore the stored file name counter
			SaveImageScreen.fileCounter = (Integer) ResourceUtil.deserialize(
					data, null);
		}
		
		MainScreen sc = ScreenFactory.getScreen(8);
		GameCanvas.getInstance().setScreen(sc);
		// After the switch, the logo is unloaded, its field is nulled and factory entry 0 is
		// cleared, so any later use of logoImage meets null.
		EffectsConfig.logoImage.unload();
		EffectsConfig.logoImage = null;
		ScreenFactory.clearCached(0);
	}

}
