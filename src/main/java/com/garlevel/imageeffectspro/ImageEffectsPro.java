/*
 * Starts the app: initResources prepares the image cache and layout, loads the shared images and
 * the bitmap font, registers the handler for task type -1 and shows the first screen. The
 * overriding start method only passes through to its superclass.
 */
package com.garlevel.imageeffectspro;

import com.garlevel.util.ImageCache;
import com.framework.BitmapFont;
import com.framework.FontStyle;
import com.framework.FrameWorkMidlet;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import app.navigation.ImageTaskHandler;
import app.navigation.ScreenFactory;
import tasks.TaskRunner;

public class ImageEffectsPro extends FrameWorkMidlet 
{
	
	@Override
	public final void initResources() 
	{
		ImageCache.getInstance();
		ImageCache.setScreenSize(GameCanvas.getInstance());
		// Layout must be scaled after the canvas size is known and before any screen is shown.
		EffectsConfig.rescaleLayout(GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
		 
		EffectsConfig.backgroundImage.load();
		EffectsConfig.splashImage.load();
		EffectsConfig.menuStripImage.load();
		EffectsConfig.strip0Image.load();
		EffectsConfig.strip1Image.load();
		EffectsConfig.softkeyBgImage.load();
		EffectsConfig.logoImage.load();
		EffectsConfig.headTopImage.load();
		// Type -1 is the task CameraCanvas.onSuccess enqueues with the snapshot bytes, whose
		// progress payload onProgress reads as an Image.
		TaskRunner.getInstance().registerHandler(-1, new ImageTaskHandler());
		 
		BitmapFont bitmapFont = new BitmapFont();
		bitmapFont.loadWithCharset(BitmapFont.readResource("/"+"font_trebuchetms.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>",true);
		EffectsConfig.fontRenderer = new FontStyle(bitmapFont);
		
		// Screen 0 is shown only after every resource above is ready.
		MainScreen splashScreen = ScreenFactory.getScreen(0);
		GameCanvas.getInstance().setScreen(splashScreen);
	}

    @Override
    public void VSERV_BCI_orgApp_Start_000() {
        super.VSERV_BCI_orgApp_Start_000();
    }

}
