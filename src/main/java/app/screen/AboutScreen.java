/*
 * Builds a static credits screen from a title bar, one left soft key and a single multi-line text
 * label, and listens to its own events. When handleMessage receives message type 1 it asks
 * ScreenFactory for screen 1 and makes it current on the shared GameCanvas.
 */
package app.screen;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import com.framework.MessageListener;
import com.framework.MultiLineLabel;
import app.navigation.ScreenFactory;

import javax.microedition.lcdui.Graphics;

/**
 * AboutScreen file is used for showing details about the application.
 * 
 */
public final class AboutScreen extends MainScreen implements MessageListener {

	public AboutScreen(String rsk) {
		this.getTitleBar().setIcon(
				EffectsConfig.headTopImage.getImage());
		this.getTitleBar().setTitle("About", EffectsConfig.fontRenderer);
		this.getSoftKeys().addButton(Graphics.LEFT, rsk,
				EffectsConfig.fontRenderer);
		// The label gets the content width so its lines fit the screen; the text is a fixed
		// literal.
		MultiLineLabel abtDisplay = new MultiLineLabel(
				"Image Effects Pro\nv1.0.0\n(C) 2012\nSample Labs\n\nINFO\nwww.studio.example\ninfo@studio.example\n\nPROGRAMMER\nAlex Rivera\n\nART DIRECTOR\nJordan Blake\n\nQUALITY ASSUR.\nSam Carter\n\nC.T.O\nTaylor Quinn",
				this.getContent().getWidth(),
				EffectsConfig.fontRenderer, 0, false);

		this.getContent().setIndex(0);
		this.getContent().addItem(abtDisplay);
		// Registering itself as listener routes this screen's events into handleMessage below.
		this.setListener(this);
		this.getSoftKeys().setBackgroundImage(EffectsConfig.softkeyBgImage.getImage());
	}

	@Override
	public void handleMessage(int type, Object info) {
		switch (type) {
		// Only type 1 is acted on; every other type is ignored and the screen stays current.
		case 1:
			MainScreen sc = ScreenFactory.getScreen(1);
			GameCanvas.getInstance().setScreen(sc);
			break;
		}

	}

}
