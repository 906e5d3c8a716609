/*
 * Names one image resource and gives it a slot in the shared ImageCache: load fills the slot from
 * the PNG scaled by scaleMode, getImage reads it and throws if nothing is loaded, and unload
 * empties it.
 */
package com.garlevel.util;

import javax.microedition.lcdui.Image;

public final class ResourceImage {

	private byte index;
	private String name;
	private byte scaleMode;
	private static byte counter = 0;
	
	public ResourceImage(String fileName, byte scaleMode){
		
		this.name = fileName;
		this.scaleMode = scaleMode;
		// Each instance takes the next value of a static counter as its cache slot, in creation
		// order.
		index = counter++;
		
	}
	

	public final void unload() {
		ImageCache.getInstance().setImage(index, null);		
	}
	public final Image  getImage() {
		if(ImageCache.getInstance().getImage(index) == null){
			throw new RuntimeException("Exception: Please load the image: " + name);
		}
		return ImageCache.getInstance().getImage(index);		
	}
	public final void load() {
		// Modes 0 to 3 keep native size, scale the width from 240, scale the height from 320, or
		// scale both; any other value leaves the slot unchanged.
		switch (scaleMode) {
		case 0:
			ImageCache.getInstance().setImage(index, ImageCache.loadImage(name, -1, -1));			
			break;
		case 1:
			ImageCache.getInstance().setImage(index, ImageCache.loadImage(name, 240, -1));			
			break;
		case 2:
			ImageCache.getInstance().setImage(index, ImageCache.loadImage(name, -1, 320));			
			break;
		case 3:
			ImageCache.getInstance().setImage(index, ImageCache.loadImage(name, 240, 320));			
			break;
		default:
			break;
		}		
	}	
}
