/*
 * Holds app-wide state as static fields: menu and effect labels, resource images, layout sizes,
 * flags set by the camera flow, the single CameraCanvas and the screen used as task error handler.
 * Loading this class constructs the CameraCanvas, which registers itself with TaskRunner, while
 * ImageEffectsPro loads the images and calls rescaleLayout at startup.
 */
package com.garlevel.imageeffectspro;

import com.garlevel.util.ResourceImage;
import com.framework.FontStyle;
import app.screen.PlaceholderScreen;

import javax.microedition.lcdui.Image;

public final class EffectsConfig
{
	public static String[] menuItems = new String[]{"Camera", "File System", "About ", "Exit"};
	public static String[] effectNames = new String[]{"Pencil Sketch", "Color Sketch", "Egde Sketch", "Line Sketch", "Smooth Sketch"};
	
	public static final ResourceImage backgroundImage = new ResourceImage("bg" , (byte)3);
	public static final ResourceImage splashImage = new ResourceImage("spalsh" , (byte)3);
	public static final ResourceImage menuStripImage = new ResourceImage("menu-strip" , (byte)1);
	public static ResourceImage logoImage = new ResourceImage("logo3" , (byte)3);

	public static final ResourceImage headTopImage = new ResourceImage("head_top" , (byte)3);

	public static final ResourceImage softkeyBgImage = new ResourceImage("softkey_bg" , (byte)3);

	public static final ResourceImage strip1Image = new ResourceImage("strip_1" , (byte)3);
	public static final ResourceImage strip0Image = new ResourceImage("strip_0" , (byte)1);

	static
	{
		new ResourceImage("file_explorer" , (byte)3);
	}

	
	/**
	 * Built during class initialisation, so the camera's task handler exists as soon as this class
	 * is first used.
	 */
	public static CameraCanvas cameraCanvas = new CameraCanvas();
	public static final PlaceholderScreen engine = new PlaceholderScreen();
	
	public static int menuItemWidth = 192;
	private static int itemHeight = 40;
	public static int margin = 40;
	public static FontStyle fontRenderer;
	
	// Variables for updation
	public static int imageSource = 0;
	public static Image capturedImage;
	public static Image previewImage;
	/**
	 * Set to 1 when the camera error alert is dismissed and to 0 when OK starts a capture.
	 */
	public static int cameraBlocked = 0;
	public static int fileSystemBlocked = 0;
	public static int previewFailed = 0;
	
	
	/**
	 * Scales sizes from a 360x640 base layout: on 240x320, menuItemWidth is 192*320/640 = 96,
	 * itemHeight 20 and margin 40*240/360 = 26 after integer division; each call scales the
	 * current values, so a second call scales them again.
	 */
	public static void rescaleLayout(final int screenWidth, final int screenHeight)
	{
		menuItemWidth = menuItemWidth*screenHeight/640;
		itemHeight = itemHeight*screenHeight/640;
		margin = margin*screenWidth/360;
	}
}
