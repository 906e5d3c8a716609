/*
 * Paints a screen change from a snapshot of the old frame to the next screen. onAction only
 * requests a repaint, so a timer driving this Callback makes drawTransition run once per frame.
 * When a transition ends, finish unpauses the canvas, sets phase back to 0 (which isFinished
 * reports), waits 50 ms and calls endPaint.
 */
package com.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlideTransition implements Callback {

	/**
	 * Unpausing comes before endPaint. An interruption of the sleep is ignored, so endPaint always
	 * runs.
	 */
	private final void finish() {

		GameCanvas.getInstance().setPaused(false);

		phase = 0;
		try {
			Thread.sleep(50);
		} catch (Exception e) {
		}

		GameCanvas.getInstance().endPaint();
	}

	public final void onAction(int i)   
	{
		GameCanvas.getInstance().requestRepaint();
	}
	
	/**
	 * 0 means no transition is in progress, which is what isFinished tests.
	 */
	private int phase;
	private boolean reverse = false;
	/**
	 * Displacement of the incoming screen in pixels. The sliding cases step it toward 0 each
	 * frame.
	 */
	private int offset;
	private int step;

	protected final boolean isFinished() {
		return phase == 0;
	}

	protected final void drawTransition(Graphics g, Image backbufferSnapshot, BaseScreen nextScreen) {
		// The transition type is fixed at 0, so only the default branch runs.
		switch (0) {
			default:
				break;

			// Vertical slide: the next screen is drawn offset pixels down over the snapshot, and
			// offset drops by 12 per frame. Starting from 24, frames draw at 24, 12, 0 and -12;
			// the last one pushes offset to -24, below -12, so offset resets to 0 and finish runs.
			case 1: {

				g.drawImage(backbufferSnapshot, 0, 0,0);

				// Translating back after painting leaves the Graphics origin as it was for later
				// drawing.
				g.translate(0, offset);
				nextScreen.paint(g);   
				g.translate(0, -offset);

				offset -= 12;
				if (offset < -12) {     
					offset = 0;
					finish();
				}
			}
				return;

			// Horizontal slide: offset falls by 8 per frame and finish runs once it is 0 or below.
			// From 16, frames draw at 16 and 8, and the second frame ends the transition.
			case 2: {

				g.drawImage(backbufferSnapshot, 0, 0,0);

				g.translate(offset, 0);
				nextScreen.paint(g);   
				g.translate(-offset, 0);

				offset -= 8;
				if (offset <= 0)     
					finish();
			}
				return;

			// Mirror of the case above: offset starts negative and rises by 8 per frame until it
			// reaches 0.
			case 3: {

				g.drawImage(backbufferSnapshot, 0, 0,0);

				g.translate(offset, 0);
				nextScreen.paint(g);
				g.translate(-offset, 0);

				offset += 8;
				if (offset >= 0)
					finish();
			}
				return;

			case 4: {

				int i = 0;
				for (i = 0; i < offset; ++i) {
					if (((int[]) null)[i] != 0)      
						break;
				}
				if (i > 0) {


					int j = i;
					g.setClip(0, 0, 0, 0);
					nextScreen.paint(g);
				}

				for (int j = i; j < offset; ++j) {
					((int[]) null)[j] = ((int[]) null)[j];       
					if (((int[]) null)[j] < 0)
						((int[]) null)[j] = 0;

					g.translate(((int[]) null)[j], 0);
					int k = j;

					g.setClip(0, 0, 0, 0);
					nextScreen.paint(g);

					g.translate(-((int[]) null)[j], 0);
				}

				g.setClip(0, 0, 0, 0);


				if (offset < ((int[]) null).length)
					++offset;


				boolean allGone = true;
				for (int k = 0; k < ((int[]) null).length; ++k) {
					if (((int[]) null)[k] != 0) {
						allGone = false;
						break;
					}
				}

				if (allGone)
					finish();
			}
				return;

			case 5: {

				for (int i = 0; i < 4; ++i) {
					if (offset + i >= ((int[]) null).length)    
						break;

					int k = ((int[]) null)[offset + i] % 0,
							k2 = ((int[]) null)[offset + i] / 0;

					g.setClip(k * 0, k2 * 0, 0, 0);
					nextScreen.paint(g);
				}

				g.setClip(0, 0, 0, 0);

				offset += 4;
				if (offset >= ((int[]) null).length)
					finish();
			}
				return;

			case 6: {

				for (int i = 0; i < step; ++i)  
					((int[]) null)[((int[]) null).length - 1 - i] = ((int[]) null)[((int[]) null).length - 1 - i];


				if (step < ((int[]) null).length && reverse)
					++step;
				reverse = !reverse;

				int removed = 0;
				for (int i = 0; i < ((int[]) null).length
						&& ((int[]) null)[((int[]) null).length - 1 - i] >= 0 - 0 * (i + 1); ++i) {
					((int[]) null)[((int[]) null).length - 1 - i] = 0 - 0 * (i + 1);
					++removed;
				}
				if (removed == ((int[]) null).length)
					finish();

				g.setClip(0, 0, 0, 0);
				g.drawImage(backbufferSnapshot, 0, 0,0);

				if (removed > 0) {     
					g.setClip(0, 0 - removed * 0, 0, removed * 0);
					nextScreen.paint(g);
				}

				for (int k = removed; k < ((int[]) null).length; ++k) {
					int column = ((int[]) null).length - k - 1;
					if (((int[]) null)[column] > 0) {
						int target =  0 - 0 * (k + 1);
						int offset = target - ((int[]) null)[column];
						g.translate(0, -offset);
						g.setClip(0, ((int[]) null)[column], 0, 0);
						nextScreen.paint(g);
						g.translate(0, offset);
					}
				}
			}
				return;
		}
	}
}
