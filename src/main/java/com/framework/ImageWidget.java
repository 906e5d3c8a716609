/*
 * Draws one image at the widget's origin, sized to that image when one is given, and requests a
 * canvas repaint each time its callback action fires.
 */
package com.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageWidget extends Widget implements Callback {
	private Image image;
	private int imageAlpha = 0;

	public final void clearFocus() {
		super.clearFocus();
	}

	public final void resetState() {
		super.resetState();
		// Nulling the timer after cancelling means a later reset skips the cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private ScheduledTask timer;
	private long tickCount;

	public ImageWidget(Image image) {
		this.image = image;
		if (this.image != null) {
			this.setWidth(image.getWidth());
			this.setHeight(image.getHeight());
		}
	}
	
	public final void paint(Graphics g){
		if (image != null) {
			g.drawImage(image, 0, 0, 0);
		}
	}

	public final void onAction(int actionId) {
		tickCount++;
		GameCanvas.getInstance().requestRepaint();
	}
}
