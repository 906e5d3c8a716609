/*
 * Keeps images in a shared singleton table keyed by int index and loads PNG resources scaled
 * against the screen size that setScreenSize records, which must run before any load. loadImage
 * reads each requested dimension as a reference size and has ResourceUtil.scaleImage resize the
 * image by screen/requested. getImages loads ten numbered images once into a static array.
 */
package com.garlevel.util;

import com.framework.GameCanvas;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class ImageCache {
	private Hashtable cache = new Hashtable();
	private static ImageCache instance;
	private static int screenWidth;
	private static int screenHeight;
	private static Image[] images;

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
	public static Image loadImage(String imagePath,int dist_width,int dist_height) {
			if(screenHeight == 0 || screenWidth == 0){
			throw new RuntimeException("Please initilize the Resource class, by calling init method.");	
			}
		int x = 0, y = 0;
		try {
			Image image = Image.createImage("/" + imagePath+".png");
			// The image comes back unscaled only when both requested sizes equal the screen size;
			// a -1 never matches, since both screen sizes are nonzero here.
			if (screenWidth == dist_width &&ImageCache.screenHeight==dist_height) {
				return image;
			}
			if(dist_width==-1){
				dist_width=image.getWidth();
			}else{
				// With a 120-pixel-wide image, a 480-pixel screen and dist_width 240, the result
				// is 120*480/240 = 240; x is 0, so it adds nothing.
				dist_width = x + (image.getWidth() * screenWidth) / dist_width;
			}
			if(dist_height==-1){
				dist_height=image.getHeight();
			}else{
				dist_height = y + (image.getHeight() * screenHeight) / dist_height;
			}
			return ResourceUtil.scaleImage(image, dist_width - x, dist_height- y);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	protected final void setImage(int key,  Image image){
		if(image == null){
			// Keys are the int turned into a string, so setImage and getImage must both use this
			// form; a null image removes the entry instead of storing it.
			cache.remove( key + "");	
			return;
		}
		cache.put( key + "", image);		
	}
	protected final Image getImage(int key) {
		return (Image)cache.get( key + "");
	}

	public static void setScreenSize(Displayable display) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
	}

	public final Image[] getImages() {
		if(images == null){
		GameCanvas.getInstance().startRepaintThread();	
			try {
				images= new Image[10];
				for (int i = 0; i < images.length; i++) {
						images[i] = ImageCache.loadImage("" + (i + 1),240,320);	
				}
			} catch (Exception e) {
				
			}
		GameCanvas.getInstance().stopRepaintThread();
		}
		return  images;
	}
	
}
