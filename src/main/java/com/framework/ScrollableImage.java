/*
 * Shows an Image in a fixed-size widget that scrolls both ways with arrow keys or pointer drags.
 * For each axis where the image is larger than the view, it draws a 7-pixel scroll bar with
 * arrows. computeLayout compares the image with the widget size, sizes the thumbs and resets
 * scrolling. Each scroll then changes scrollX or scrollY and calls updateScrollPositions to move
 * the thumbs. imageWidth or imageHeight is 0 on an axis that fits, which turns scrolling off
 * there.
 */
package com.framework;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollableImage extends Widget {
	/**
	 * viewHeight loses 7 pixels when a horizontal bar is shown.
	 */
	private int viewHeight, viewWidth;
	private Image image;
	/**
	 * Top-left of the visible part, in image pixels.
	 */
	private int scrollX, scrollY;

	/**
	 * Scroll extents, or 0 when that axis fits.
	 */
	private int imageHeight, imageWidth;
	private int thumbWidth, thumbHeight;
	private int thumbX, thumbY;
	private boolean ready = false;
	/**
	 * Key-repeat state for onKey, reset by isSelectable.
	 */
	private int lastGameAction;
	private int repeatCount;
	
	// Scroll step increments
	private int stepX;
	private int stepY;

	public ScrollableImage(Image image, int width, int height) {
		this.image = image;
		// Layout runs before the size below is stored. setImage and clearFocus run it again with
		// the current size.
		computeLayout();

		// Each key step is a quarter of the widget size, e.g. 240 wide gives 60. A size under 4
		// gives 0 and falls back to 20.
		stepX = width >> 2;
		stepY = height >> 2;

		// default step when the widget has no size yet
		if(stepX == 0 )
			stepX =20;
		
		if(stepY == 0 )
			stepY =20;
		
		// store the new width/height.
		setWidth(width);
		setHeight(height);

		// set the background

		setBackgroundColor(0xFFFFFF);
	}

	public final void setImage(Image image) {
		this.image = image;
		viewWidth = getWidth();

		viewHeight = getHeight();

		computeLayout();
	}

	public final void clearFocus() {
		super.clearFocus();

		computeLayout();
	}

	private void computeLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();

		if(image == null)
			return;
		
		// Any relayout returns to the top-left corner.
		scrollX = scrollY = 0;
		// When the image is also taller than the view, the horizontal extent grows by the bar
		// width 7.
		if (image.getWidth() <= viewWidth) {
			imageWidth = 0;
		} else if (image.getWidth() > viewWidth) {
			imageWidth = image.getWidth();
			if (image.getHeight() > viewHeight) {
				imageWidth += 7;

			}
			
			
			// Thumb is track length squared over the extent, in 14-bit fixed point. A view of 200
			// (track 191) and an image of 400 give 91.
			thumbWidth = (((100 * ((viewWidth - 7 - 2) << 14)) / imageWidth) * (viewWidth - 7 - 2)) / 100;
			thumbWidth >>= 14;
            
			thumbX = 0;
		}

		if (image.getHeight() <= viewHeight) {
			imageHeight = 0;
		} else if (image.getHeight() > viewHeight) {
			imageHeight = image.getHeight();
			// Uses the imageWidth just computed, so a horizontal bar shrinks viewHeight by 7
			// before the vertical thumb is sized.
			if (imageWidth > viewWidth)
				viewHeight -= 7;
			
			thumbHeight = (((100 * ((viewHeight - 7 - 2) << 14)) / imageHeight)
					* (viewHeight - 7 - 2)) / 100;
			thumbHeight >>= 14;

			thumbY = 0;
		}

		updateScrollPositions();
	}

	public  final void paint(Graphics g) {

		// The image shifts by the scroll offset, and the shift is undone before the bars are
		// drawn, so the bars stay fixed.
		g.translate(-scrollX, -scrollY);
		
		// draw the image
		
		if(image != null)
			g.drawImage(image, 0, 0, 0);

		
		g.translate(scrollX, scrollY);

		if (imageHeight > viewHeight) {
			// draw background
			g.setColor(0xFFFFFF);
			g.fillRect(getWidth() - 7, 0, 7, viewHeight);

			g.setColor(0x002448);
			g.fillRect(getWidth() - 7, thumbY, 7, thumbHeight);

			GraphicsUtils.drawArrow(g, getWidth() - 3 - 1, 0, 8, 2);
			GraphicsUtils.drawArrow(g, getWidth() - 3 - 1, viewHeight - 1, 8, 3);

		}

		if (imageWidth > viewWidth) {

			// draw background
			g.setColor(0xFFFFFF);
			g.fillRect(0, getHeight() - 7, getWidth(), 7);

			g.setColor(0x002448);
			g.fillRect(thumbX, getHeight() - 7, thumbWidth, 7);
			
			GraphicsUtils.drawArrow(g, 0, getHeight() - 3 - 1, 8, 0);
			GraphicsUtils.drawArrow(g, getWidth() - 1, getHeight() - 3 - 1, 8, 1);
		}
	}

	/**
	 * Each thumb's far end follows the visible far edge. scrollY 100, viewHeight 200 and
	 * imageHeight 400 give 75 percent, and 196*75/100 = 147, minus the thumb height. At scroll 0
	 * the thumb sits at 4.
	 */
	private final void updateScrollPositions() {
		// update the thumb position if necessary
		if (imageHeight > viewHeight) {
			int offset;
			offset = ((scrollY + viewHeight) << 6) * 100 / imageHeight;
			offset >>= 6;

			thumbY = (((viewHeight - 3 - 1) * (offset << 14)) / 100);
			thumbY >>= 14;
			thumbY = thumbY - thumbHeight;

			if (scrollY == 0)
				thumbY = 4;
		}

		if (imageWidth > viewWidth) {
			int offset;
			offset = ((scrollX + viewWidth) << 6) * 100 / imageWidth;
			offset >>= 6;

			thumbX = (((viewWidth - 3 - 1) * (offset << 14)) / 100);
			thumbX >>= 14;
			thumbX = thumbX - thumbWidth;

			if (scrollX == 0)
				thumbX = 4;
		}
	}
	

	/**
	 * Also clears the repeat count. MAX_VALUE stands for no previous action.
	 */
	public final boolean isSelectable() {
		repeatCount = 0;
		lastGameAction = Integer.MAX_VALUE;
		return true;
	}

	public final boolean onKey(int keyCode, int gameAction) {
        
		// The same game action received more than 4 times in a row counts as a held key and
		// scrolls 6 steps per call.
		if (lastGameAction != gameAction) {
			lastGameAction = gameAction;
			repeatCount = 0 ;
		}
		else
			repeatCount++;
		
		// The sixth identical action in a row reaches count 5 and scrolls six steps. A different
		// action restarts the count. The key is always consumed.
		if(repeatCount > 4)
		{   for(int i = 0 ; i < 6 ; i++)
			    handleKey(keyCode, gameAction);
		}
		else
		    handleKey(keyCode, gameAction);
         
		return true;
	}

	/**
	 * Up and left clamp at 0. Right and down move by a step or by what is left, whichever is
	 * smaller, e.g. imageHeight 400, view 200, scrollY 180 and step 50 move 20. Returns true when
	 * an offset changed, otherwise defers to Widget.
	 */
	public final boolean handleKey(int keyCode,  int gameAction) 
	{
		int action = gameAction;

		int oldScrollX, oldScrollY;
		oldScrollX = scrollX;
		oldScrollY = scrollY;

		switch (action) {
		case Canvas.UP:
			if (canScrollY()) {
				scrollY -= stepY;
				if (scrollY < 0)
					scrollY = 0;
			}
			break;
		case Canvas.LEFT:
			if (canScrollX()) {
				scrollX -= stepX;
				if (scrollX < 0)
					scrollX = 0;
			}
			break;
		case Canvas.RIGHT:
			if (scrollX + viewWidth < imageWidth) {
				if (canScrollX()) {
					int inc = imageWidth - scrollX - viewWidth;
					if (inc > stepX)
						inc = stepX;

					scrollX += inc;
				}
			}
			break;
		case Canvas.DOWN:
			System.out.println("---------------------");
			if (scrollY + viewHeight < imageHeight) {
				if (canScrollY()) {
					int inc = imageHeight - scrollY - viewHeight;
					System.out.println("---------------------1111" + inc);	
					if (inc > stepY)
						inc = stepY;

					scrollY += inc;
				}

			}
			break;
		}
		updateScrollPositions();
		
		if( oldScrollX != scrollX  || 
				oldScrollY != scrollY)	
			return true;
		
		return super.handleKey(keyCode, gameAction);  
	}
	
	/**
	 * Each axis moves by the negated drag delta, clamped between 0 and extent minus view. The
	 * thumbs move and true is returned only when an offset changed.
	 */
	protected final boolean onPointerDragged(int x, int y) {
		
		int top, left;
		int heightScrollAmount ;
		int widthScrollAmount ;
		
		heightScrollAmount = -GameCanvas.getInstance().getDragDeltaY();
		widthScrollAmount = -GameCanvas.getInstance().getDragDeltaX();
		
		top = scrollY;
		left = scrollX;
		
		if(canScrollY()) {
        if (heightScrollAmount > 0) {
        	if (scrollY + viewHeight < imageHeight) {
        		scrollY = Math.min(scrollY + heightScrollAmount, imageHeight - viewHeight);
			}
        	else {
        		scrollY = imageHeight - viewHeight;
    		}            	
		 }
        else if( heightScrollAmount < 0) {
        	if (scrollY > 0) 
        		scrollY -= Math.abs(heightScrollAmount);
			
        	if (scrollY < 0) 
        		scrollY = 0;
		}
		}
		
		if(canScrollX()) {
            if (widthScrollAmount > 0) {
               	if (scrollX + viewWidth < imageWidth) {
            		scrollX = Math.min(scrollX + widthScrollAmount, imageWidth - viewWidth);
    			}
               	else {
            		scrollX = imageWidth - viewWidth;
        		}            	
    	    }
            else {
               	if (scrollX > 0) 
            		scrollX -= Math.abs(widthScrollAmount);
    			
               	if (scrollX < 0) 
            		scrollX = 0;
    		}
		}
		
        if (top != scrollY || left != scrollX) {
        	updateScrollPositions();
        	return true;
		}    
        
        return super.onPointerDragged(x, y);
        
	}

	private boolean canScrollX() {
		if (imageWidth > viewWidth)
			return true;

		return false;
	}

	private boolean canScrollY() {
		if (imageHeight > viewHeight)
			return true;

		return false;
	}
	
	
}
