/*
 * Opens the device camera as a live viewfinder on a Canvas and turns an OK press into a captured
 * image for the rest of the app. The constructor builds an ordered list of snapshot encodings from
 * the video.snapshot.encodings property and registers the canvas with TaskRunner as handler 7. OK
 * enqueues a task whose listener callback onSuccess takes the snapshot, stops the player and
 * enqueues a task for handler -1 with priority 11. onProgress then shows the resulting image on
 * the confirm screen. startPlayer, stopPlayer and the PlayerStarter thread share the player,
 * videoControl and playing fields, and a STOPPED event while playing restarts capture after a
 * delay.
 */
package com.garlevel.imageeffectspro;

import callback.ProgressListener;
import callback.ResultListener;
import com.framework.Callback;
import com.framework.FrameWorkMidlet;
import com.framework.GameCanvas;
import com.framework.PlatformDetector;
import com.framework.ScheduledTask;
import app.navigation.ScreenFactory;
import app.screen.ConfirmImageScreen;
import tasks.Task;
import tasks.TaskRunner;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class CameraCanvas extends Canvas implements Callback, ResultListener, ProgressListener, CommandListener, PlayerListener{

	/**
	 * Camera locators that startPlayer tries in this order; the first one Manager.createPlayer
	 * accepts is used.
	 */
	private static String[] captureLocators =
	{
			"capture://image",
			"capture://video",
			"capture://camera",
			"capture://devcam0",
			"capture://devcam1",
	};
	/**
	 * Size suffixes for encodings that name no size; the first half is landscape and the second
	 * half portrait, split at length >> 1 = 2.
	 */
	private static String[] encodingSuffixes =
	{
			"&width=320&height=240",
			"&width=640&height=480",
			"&width=240&height=320",
			"&width=480&height=640",
	};

	Player player = null;
	VideoControl videoControl = null;

	/**
	 * Snapshot encoding strings in the order takeSnapshot tries them, filled once by the
	 * constructor.
	 */
	private Vector encodings;
	/**
	 * The encoding that last gave a snapshot; once set, takeSnapshot reuses it instead of
	 * searching the list again.
	 */
	private String snapshotEncoding = null;
	private Canvas displayCanvas;
	/**
	 * Set once a snapshot without an encoding is taken, after which every snapshot uses
	 * getSnapshot(null).
	 */
	private boolean useDirectSnapshot = false;
	
	private Command okCommand = new Command("OK", Command.OK, 0);
	private ScheduledTask timer;
	private Alert alert;
	private Command backCommand;
	/**
	 * True from the player's STARTED event until stopPlayer; it gates the automatic restart after
	 * a STOPPED event.
	 */
	private boolean playing;
	/**
	 * Last snapshot bytes stored by takeSnapshot, also used as the payload of the task enqueued on
	 * OK.
	 */
	private byte[] snapshotData;

	public CameraCanvas()
	{
		alert = new Alert("Warning", "Exception is: ", null, AlertType.WARNING);
		backCommand = new Command("BACK", Command.BACK, 1);
		playing = false;
		this.setFullScreenMode(false);
		timer = new ScheduledTask(this, 0);
	
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
		displayCanvas = this;
		player = null;
		videoControl = null;
		encodings = null;
		// Entries in the property are separated by spaces and each begins with "encoding"; entries
		// that name a width are sorted by size, and the others get the fixed suffixes.
		String encStr = System.getProperty("video.snapshot.encodings");
		encodings = new Vector();
		Vector plainEncodings = new Vector();
		Vector res = new Vector();
		int sharp = -1;
		if (encStr != null) {
		int enc = -1;
		while (encStr != null &&
		(enc = encStr.indexOf("encoding")) != -1) {
			String snapshotEncoding;
			// Cuts off one entry up to the next space; the last entry has no space, so it is taken
			// whole and encStr becomes null to end the loop.
			if ((sharp = encStr.indexOf(' ')) != -1) {
			snapshotEncoding = encStr.substring(enc, sharp);
			encStr = encStr.substring(sharp + 1);
			}else
			{
			snapshotEncoding = encStr;
			encStr = null;
			}
		
			int width;
			// For "encoding=jpeg&width=640&height=480", sWidth is "640", taken between the '='
			// after "width" and the next '&', and sHeight is "480", taken after the next '=' up to
			// a space or the end.
			if ((width = snapshotEncoding.indexOf("width"))
					== -1) {
			plainEncodings.addElement(snapshotEncoding);
			} else {
			// snapshotEncoding contains resolution information
			String mySnap = new String(snapshotEncoding);
			snapshotEncoding = snapshotEncoding.substring(width);
			int and = snapshotEncoding.indexOf('&');
			String sWidth = snapshotEncoding.substring(
					snapshotEncoding.indexOf('=') + 1,
					and);
			String hString = snapshotEncoding.substring(and);
			int space = hString.indexOf(' ');
			String sHeight = null;
			if (space == -1)
				sHeight = hString.substring(hString.indexOf('=') + 1, hString.length());
			else
				sHeight = hString.substring(hString.indexOf('=') + 1, space);

			int wi = Integer.parseInt(sWidth);
			int he = Integer.parseInt(sHeight);
			// keep the list ordered by the smaller side of each resolution
			int j = 0;
			// res holds pairs, a Resolution followed by its entry string, so each step past a
			// Resolution also skips its string and moves j by 2; e.g. with 320x240 stored, a
			// 640x480 entry (smaller side 480 > 240) is inserted after it, while an equal smaller
			// side goes before.
			for (Enumeration e = res.elements();
			e.hasMoreElements();) {
				Resolution r = (Resolution)e.nextElement();

				int chkPixels =
					Math.min(r.width,r.height);
				if (Math.min(he,wi) > chkPixels)
					{
					j += 2;
					e.nextElement();
					}
				else
					break;
			}			
			
			res.insertElementAt
			(new Resolution(this,wi,he),j++);
			res.insertElementAt
			(mySnap,j);
			}
		}
		}
			// Odd positions hold the entry strings, so encodings receives the sized entries in
			// ascending order of their smaller side.
			for (int i = 1; i < res.size(); i += 2)
				encodings.addElement(res.elementAt(i));
							
			// Each plain entry first gets the 320x240 and 640x480 suffixes, and the next loop adds
			// the 240x320 and 480x640 ones, so every landscape form comes before any portrait
			// form.
			for (int i = 0; i < plainEncodings.size(); i++)
			{
				for (int j = 0; j < encodingSuffixes.length >> 1; j++) 
					encodings.addElement
					(plainEncodings.elementAt(i).toString() +
					encodingSuffixes[j]);
			}
			
			for (int i = 0; i < plainEncodings.size(); i++) {
				for (int j = encodingSuffixes.length >> 1;
				j < encodingSuffixes.length; j++) {
					encodings.addElement
					(plainEncodings.elementAt(i).toString() +
					encodingSuffixes[j]);
				}
			}
			// Makes this canvas the handler for type-7 tasks, the type commandAction enqueues on
			// OK.
			TaskRunner.getInstance().registerHandler(7, this);	
	}

	/**
	 * Takes a snapshot from the VideoControl and stores its data.
	 */
	private boolean takeSnapshot() {
		try {
			byte[] snapshotData = null;
			if (player == null) {
				/*
				 * Snapshot is requested before the player has
				 * appeared on the screen.
				 */
				return false;
			}
			// startCapture starts the player on a separate thread and returns at once, so the
			// snapshot below does not wait for that start.
			if (player.getState() != Player.STARTED) {
				startCapture();
			}
			if (useDirectSnapshot) {
				// force direct snapshot of video mode
				try {
					snapshotData = videoControl.getSnapshot(null);
					useDirectSnapshot = true;
				} catch (Exception e) {
					throw e;
				}
			} else if (snapshotEncoding != null) {
				// remember last used encoding
				try {
					snapshotData =
					videoControl.getSnapshot
					(snapshotEncoding);
				} catch (Exception e) {
					throw e;
				}
			} else {
				/*
				 * If video.snapshot.encodings is supported, use
				 * one of the resolutions from the list when
				 * capturing an image.
				 */
				for (int enc = 0;
				snapshotEncoding == null &&
				enc < encodings.size(); enc++) {
					String snapshotEnc =
					(String)encodings.elementAt(enc);
					// The loop stops at the first encoding that returns data; e.g. with list [A,
					// B] where A throws, B is used and kept in snapshotEncoding.
					try {
						if ((snapshotData = videoControl.getSnapshot
								(snapshotEnc)) != null) {
							snapshotEncoding = snapshotEnc;
						}
					} catch (Exception e) {
						// ignore unsupported encodings
					}
				}
				/*
				 * If no encoding from the list worked, try to take
				 * a snapshot with the default resolution and
				 * encoding that the implementation prefers.
				 */
				if (snapshotEncoding == null) {
					try {
						snapshotData = videoControl.getSnapshot(null);
						useDirectSnapshot = true;
						/*
						 * If the direct snapshot returns null, the
						 * player is recreated and the snapshot is
						 * taken again.
						 */
						if (snapshotData == null) {
							// Rebuilds the player and retries after 30 ms; the retry goes straight
							// to the direct branch because useDirectSnapshot is already set.
							stopPlayer();
							startPlayer();
							startCapture();
							Thread.sleep(30);
							return(takeSnapshot());
						}
					} catch (Exception e) {
						throw e;
					}
				}				
			}
			this.snapshotData =snapshotData;
			
			// True only when one of the routes above produced bytes; onSuccess treats false as a
			// failed photo.
			return snapshotData != null;
		} catch (Throwable throwable) {
			// Checked exceptions from getSnapshot or sleep leave unchanged as undeclared throws
			// through sneakyThrow.
			throw sneakyThrow(throwable);
		}
	}

	final void startPlayer()
	{
		try
		{
			// A locator that throws moves on to the next; the loop stops at the first player
			// created.
			for(int i = 0;i<captureLocators.length; i++)
			{
				try
				{
					player = Manager.createPlayer(captureLocators[i]);
					break;
				}
				catch(Exception e)
				{
	    			continue;
	    		}
			}
			
			try
			{
	    		player.realize();
	    		// videoControl is fetched only when null; stopPlayer clears it, so a new player
	    		// gets its own control.
	    		if(videoControl == null)
	    			videoControl = (VideoControl) player.getControl("VideoControl");
	    		
	    		videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, displayCanvas);  		    								    		
	    		try
	    		{
	    			// If full screen is refused, the video is centred instead: a 240-wide canvas
	    			// with a 176-wide display gives x = (240 - 176) >> 1 = 32.
	    			videoControl.setDisplayFullScreen(true);
	    		}
	    		catch(MediaException e)
	    		{
	    			videoControl.setDisplayLocation((displayCanvas.getWidth() - videoControl.getDisplayWidth()) >> 1,
	    					(displayCanvas.getHeight() - videoControl.getDisplayHeight()) >> 1);
	    			LogReader.logMessage("\nExceoijton ++");
	    		}
	    						
			}
			catch(IllegalArgumentException ia)
			{
				LogReader.logMessage("\nExceoijton +++");
				// An IllegalArgumentException retries only when the player is closed, while an
				// IllegalStateException always retries from the start with a new player.
				if(player.getState() == Player.CLOSED)
					startPlayer();
			} 
			catch(IllegalStateException iaa){
				LogReader.logMessage("\nExceoijton @@");
				startPlayer();
			}
			catch(MediaException me)
			{
				LogReader.logMessage("\nE: "+me.getMessage());
	    	}
			
			// The listener lets playerUpdate track started and stopped events; prefetch then start
			// brings up the viewfinder.
			player.addPlayerListener(this);
			videoControl.setVisible(true);
			player.prefetch();
			player.start();
		}
		catch(Exception e)
		{
			// Any failure, including one raised by the retries above, is logged and not rethrown.
			LogReader.logMessage("\ne : "+e.getMessage());
		}
	}
	
	private void stopPlayer() {
		// Clearing playing first means the STOPPED event caused by player.stop() does not schedule
		// a restart.
		playing = false;
		if (player != null && videoControl != null) {
			videoControl.setVisible(false);
			try {
			if (player != null) {
			playing = false;
				player.stop();
				player.close();
				// Nulling both fields tells PlayerStarter and startPlayer that a new player is
				// needed.
				player = null;
				videoControl = null;
			}
	    	}catch(MediaException me) {
	    		LogReader.logMessage("\nExceoijton Stop");
	    	}
		}
	}
	
	public final void startCapture()
	{
		// Starting the player on its own thread keeps the caller, such as the event thread, free.
		new PlayerStarter(this).start();
	}
	
	protected final void paint(Graphics graphics)
	{
		final int width = getWidth(), height = getHeight();
		
		final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(font);
		
		// Only a black screen with a centred "Please wait..." is drawn here; the live video is
		// shown by the VideoControl.
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, width, height);

		graphics.setColor(0xffffff);
		graphics.drawString("Please wait...", getWidth()>>1, getHeight() >> 1, Graphics.BASELINE|Graphics.HCENTER);
	}
	 
	protected final void keyPressed(final int key) {
		final int gameKey = GameCanvas.getInstance().getGameAction(key);

		// The right soft key or the FIRE action acts as the OK command.
		if(key == PlatformDetector.rightSoftKey || gameKey == GameCanvas.FIRE)
		{		
			commandAction(okCommand, this);
		}		
	}
	
	 public final void playerUpdate(final Player source, final String event, final Object data) 
	 {

         if(event.equals(PlayerListener.STARTED))
        	 playing = true;
     
         // A stop while playing is still true did not come from stopPlayer, so the old timer is
         // replaced and a one-shot callback to this canvas is scheduled after 500 ms.
         if (event.equals(PlayerListener.STOPPED) && playing) {
	
         timer.cancel();
         timer = new ScheduledTask(this, 0);
         ScheduledTask.scheduleOnce(500L, this, 0);
         }
	 }
	 
	 public final void onAction(final int action)
	 {
		 // Restarts capture only if no stopPlayer call has cleared playing during the delay.
		 if (this.playing)
			 startCapture();
	 }
	 
	 public final void commandAction(final Command command, final Displayable d) 
	 {
		 // Commands are ignored while TaskRunner reports a task in progress, so repeated OK
		 // presses do not queue more captures.
		 if(TaskRunner.busy)
		 {
			 return;
		 }
		 
		// OK on the alert built by onError marks the camera as blocked and returns to the main
		// canvas; this check must come before the plain OK branch.
		if(command.equals(okCommand) && d.equals(alert))
		{
			EffectsConfig.cameraBlocked = 1;
			stopPlayer();
			FrameWorkMidlet.getDisplay().setCurrent(GameCanvas.getInstance());
			return;
		}
		
		if (command.equals(okCommand))
		{
			EffectsConfig.cameraBlocked = 0;
			// Enqueues a type-7 task with this canvas as handler and listener; the listener's
			// onSuccess takes the actual photo.
			final Task task = new Task(7, 0, this.snapshotData);
			task.setErrorHandler(EffectsConfig.engine);
			task.setListener(this);
			TaskRunner.getInstance().enqueue(task);
		}
		else if (command.equals(backCommand))
		{
			stopPlayer();
			FrameWorkMidlet.getDisplay().setCurrent(GameCanvas.getInstance());
		}
	}
	
	 public final void onSuccess(final Task task) 
	 {
		 final boolean taken;
		 try
		 {
			 taken = this.takeSnapshot();
			 
			 if (!taken)
			 {
				 throw new Exception("Error while taking photo. Please try again."); 
			 }
			 
			 stopPlayer();
			 FrameWorkMidlet.getDisplay().setCurrent(GameCanvas.getInstance());
			 
			 // Sends the bytes to the handler registered under -1 with priority 11, the value
			 // onProgress looks for.
			 final Task progressTask = new Task(-1, 11, this.snapshotData);
			 progressTask.setErrorHandler(EffectsConfig.engine);
			 progressTask.setListener(this);
			 TaskRunner.getInstance().enqueue(progressTask);		
		 }
		 catch (Throwable throwable) 
		 {
			 throw sneakyThrow(throwable);
		 }
	 }
	
	 public final void onProgress(final Task progressTask) 
	 {
		 try
		 {
			 // Only the priority-11 task is handled; its payload is read as an Image and set on
			 // screen 4 from ScreenFactory, and any exception here is discarded.
			 if (progressTask.getPriority() == 11)
			 {			
				 stopPlayer();
				 
				 GameCanvas.getInstance().stopRepaintThread();				 
				 
				 EffectsConfig.capturedImage = (Image) progressTask.getPayload();	
				 final ConfirmImageScreen imagePrevScreen = (ConfirmImageScreen) ScreenFactory.getScreen(4);
				 imagePrevScreen.setImage(EffectsConfig.capturedImage);
				 GameCanvas.getInstance().setScreen(imagePrevScreen);
			 }
		 }
		 catch(Exception e)
		 {			 
		 }
	 }
	 
	 public final void onError(final Error err)
	 {
		 // Each error replaces the alert with one carrying okCommand and this listener, so its OK
		 // reaches the alert branch of commandAction.
		 this.alert = new Alert(" Error ", "Error is "+err.getMessage(), null, AlertType.ERROR);
		 this.alert.addCommand(this.okCommand);
		 this.alert.setCommandListener(this);
		 Display display = FrameWorkMidlet.getDisplay();
         display.setCurrent(this.alert);
	 }
	 
	 public final void onError(final Exception exception)
	 {
		 this.alert = new Alert("Warning", "Exception is: "+exception.getMessage(), null, AlertType.WARNING);
		 this.alert.addCommand(this.okCommand);
		 this.alert.setCommandListener(this);
		 Display display = FrameWorkMidlet.getDisplay();
		 display.setCurrent(this.alert);
	 }

	 // Rethrows the given throwable unchanged without declaring it.
	 @SuppressWarnings("unchecked")
	 private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T
	 {
		 // The cast to T is unchecked and erased, so a checked throwable passes through unchanged;
		 // the RuntimeException return type only lets callers write throw sneakyThrow(t).
		 throw (T) throwable;
	 }
}
