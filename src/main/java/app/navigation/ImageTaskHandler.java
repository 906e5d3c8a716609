/*
 * Receives the outcome of background tasks and decides which screen follows. onSuccess chooses its
 * work from the task's priority. The work is one of several image filters, decoding camera bytes
 * into an Image, taking a file browser's preview, or writing a PNG to a file, and every case
 * except the save replaces the task payload. A thrown Exception is shown in an in-canvas
 * DialogScreen, while an Error is shown in an LCDUI Alert. The dialog's OK leads to screen 6 when
 * the last priority was 13 and to screen 1 otherwise, while the Alert's OK always leads to screen
 * 1.
 */
package app.navigation;

import app.screen.SaveImageScreen;
import com.garlevel.imageeffectspro.EffectsConfig;
import com.garlevel.util.ResourceUtil;
import com.framework.DialogScreen;
import com.framework.FileBrowser;
import com.framework.FrameWorkMidlet;
import com.framework.GameCanvas;
import com.framework.MessageListener;
import com.framework.SoftKeyBar;
import callback.ResultListener;
import png.PngWriter;
import tasks.Task;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTaskHandler implements MessageListener, ResultListener,
		CommandListener {
	/**
	 * Dialog built by the latest onError(Exception); handleMessage compares a soft key's owner
	 * against it to tell this dialog's OK apart from other soft-key presses.
	 */
	private DialogScreen dialog;

	/**
	 * Priority of the last task onSuccess handled, read by handleMessage to choose where the error
	 * dialog's OK leads.
	 */
	private int imageType;

	private Alert alert;

	private Command okCommand = new Command("Ok", Command.OK, 0);

	public final void onSuccess(Task aTask) throws Exception {

		// Each case stores the priority in imageType before doing its work, so a call that throws
		// still leaves that step recorded for the error dialog; priorities outside 0 to 13 change
		// neither the payload nor imageType.
		switch (aTask.getPriority()) {

		case 0:
			imageType = 0;
			aTask.setPayload(ImageFilters.cartoonize((Image) aTask
					.getPayload()));
			break;
		case 1:
			imageType = 1;
			aTask.setPayload(ImageFilters.posterize((Image) aTask.getPayload()));
			break;
		case 2:
			imageType = 2;
			aTask.setPayload(ImageFilters.sobelInvert((Image) aTask.getPayload()));
			break;
		case 3:
			imageType = 3;
			aTask.setPayload(ImageFilters.sobelColor((Image) aTask.getPayload()));
			break;

		
		case 4:
			imageType = 4;
			aTask.setPayload(ImageFilters.sepia((Image) aTask.getPayload()));
			break;
		case 5:
			imageType = 5;
			aTask.setPayload(ImageFilters.toGrayscale((Image) aTask.getPayload()));
			
				break;
		
		case 6:
			imageType = 6;
			aTask.setPayload(ImageFilters.remapChannels((Image) aTask.getPayload()));
			break;
		
		case 7:
			imageType = 7;
			aTask.setPayload(ImageFilters.neighborDifference((Image) aTask.getPayload()));
			break;
		case 8:
			imageType = 8;
			aTask.setPayload(ImageFilters.sketch((Image) aTask.getPayload()));
			break;
		case 9:
			imageType = 9;
			aTask.setPayload(ImageFilters.edgeDetect((Image) aTask.getPayload()));
			break;
		case 10:
			imageType = 10;
			aTask.setPayload(ImageFilters.heatMapGradient((Image) aTask.getPayload()));
			break;
		
		case 11:
			imageType = 11;
			// For priority 11 the payload is raw encoded bytes; a null payload becomes an
			// exception whose message is the text onError(Exception) would put in its dialog.
			byte[] bytes = (byte[]) aTask.getPayload();
			if (bytes == null) {
				throw new Exception("Error while loading data from camera. Please try again.");	
			}
			aTask.setPayload(Image.createImage(bytes, 0, bytes.length));
			break;
		case 12: // called from file browser, to load image
										// for preview.
			imageType = 12;
			FileBrowser f = ((FileBrowser) aTask.getPayload());
			aTask.setPayload(f.getPreview());
			break;
		case 13: // Called to save the image to a file.
			imageType = 13;
			// The task's result holds the target path and its payload the image; the counter is
			// incremented and stored under Picture_Data only after saveToFile returns, so a failed
			// write leaves it unchanged.
			PngWriter.saveToFile((String) aTask.getResult(),
					(Image) aTask.getPayload());
			SaveImageScreen.fileCounter++;
			ResourceUtil.saveRecord("Picture_Data",
					ResourceUtil.serialize(new Integer(
							SaveImageScreen.fileCounter)));
			break;

		}
	}

	public final void onError(Error error) {
		// Both error paths stop the canvas repaint thread before changing what is shown.
		GameCanvas.getInstance().stopRepaintThread();
		System.gc();
		alert = new Alert("Warning",
				"Error: " + error, null, AlertType.INFO);
		alert.addCommand(this.okCommand);
		alert.setCommandListener(this);

		// The Alert replaces the canvas on the display; commandAction brings back screen 1 when
		// its OK is chosen.
		Display display = FrameWorkMidlet.getDisplay();
		display.setCurrent(alert);
	}

	public final void onError(Exception exception) {
		GameCanvas.getInstance().stopRepaintThread();
		this.dialog = new DialogScreen(exception.getMessage(),
				EffectsConfig.fontRenderer, Graphics.BASELINE | Graphics.LEFT);
		this.dialog.setPaused(true);
		this.dialog.getSoftKeys().addButton(Graphics.RIGHT, "Ok",
				EffectsConfig.fontRenderer);
		this.dialog.getContent().setBackgroundColor(0xdbc49a);
		this.dialog.setListener(this);
		GameCanvas.getInstance().setScreen(this.dialog);
	}

	public final void handleMessage(int msgType, Object data) {

		switch (msgType) {

		

		case 2:
			// Before any dialog exists this field is null, so equals is false and any soft key
			// leads to screen 1; message types other than 2 are ignored.
			if (!((SoftKeyBar) data).getOwner().equals(this.dialog))
				GameCanvas.getInstance().setScreen(ScreenFactory.getScreen(1));
			else { // if user clicked Ok of error dialog
				switch (imageType) {

 
				case 13:
					GameCanvas.getInstance().setScreen(ScreenFactory.getScreen(6));

					break;
				default:
					GameCanvas.getInstance().setScreen(ScreenFactory.getScreen(1));
				}
			}
			break;
		}
	}

	/**
	 * used to handle errors
	 */
	public final void commandAction(Command c, Displayable d) {

		// Only the OK command of the current alert acts; any other command or displayable is
		// ignored.
		if (c.equals(okCommand) && d.equals(alert)) {

			GameCanvas.getInstance().setScreen(ScreenFactory.getScreen(1));
		}

	}

}
