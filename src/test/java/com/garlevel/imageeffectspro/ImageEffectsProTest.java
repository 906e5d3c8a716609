/*
 * Runs the image-effects MIDlet once in the emulator and drives it through its screens with key
 * presses, each step starting where the one before left off. The methods run in name order, so
 * step04b falls between step04 and step05, and renaming a step can break the chain. Setup writes a
 * two-colour picture, a large position-coded picture and a text file into c/pics, and seeds the
 * record that holds the next file number. Pixels are compared with the files as ImageIO reads
 * them.
 */
package com.garlevel.imageeffectspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import app.navigation.ScreenFactory;
import app.navigation.TextLabel;
import app.screen.AboutScreen;
import app.screen.ConfirmImageScreen;
import app.screen.EffectMenuScreen;
import app.screen.FileExplorerScreen;
import app.screen.PermissionMenuScreen;
import app.screen.SaveImageScreen;
import app.screen.SketchImageScreen;
import app.screen.SplashScreen;
import com.framework.DialogScreen;
import com.framework.GameCanvas;
import com.framework.Phone;
import com.framework.PlatformDetector;
import com.framework.ScrollableImage;
import com.garlevel.util.ResourceUtil;
import tasks.Task;
import tasks.TaskRunner;

/**
 * The image-effects MIDlet, started once and worked with its keys through its jobs in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImageEffectsProTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * Inside the emulator this folder shows as c/pics/, the path the steps open.
     */
    private static File pics;
    /** 40x30: the left half (30, 60, 90), the right half (200, 100, 0). */
    private static File picture;

    @BeforeClass
    public static void start() throws Exception {
        pics = new File(home.getRoot(), ".microemulator/filesystem/c/pics");
        pics.mkdirs();
        picture = new File(pics, "picture.png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // Left half 0x1E3C5A, right half 0xC86400; step06 checks one pixel from each.
                image.setRGB(x, y, x < 20 ? 0x1E3C5A : 0xC86400);
            }
        }
        ImageIO.write(image, "png", picture);
        // Larger than the Confirm screen's view; each pixel holds its own place, x << 12 | y.
        BufferedImage large = new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 400; x++) {
                // y stays below 600, under 4096, so the low 12 bits hold y and the bits above hold
                // x; pixel (100, 7) holds 0x064007.
                large.setRGB(x, y, x << 12 | y);
            }
        }
        ImageIO.write(large, "png", new File(pics, "large.png"));
        // A file that is not an image, used by step03.
        FileWriter notes = new FileWriter(new File(pics, "notes.txt"));
        notes.write("not a picture");
        notes.close();

        Phone.start(ImageEffectsPro.class.getName(), home.getRoot());
        // What an earlier run stored: its next file number. The splash reads it back.
        ResourceUtil.saveRecord("Picture_Data", ResourceUtil.serialize(new Integer(5)));
    }

    @Test
    public void step01_startShowsTheSplashThenTheMainMenu() throws Exception {
        // Checked straight after start, before the splash has moved on.
        assertTrue(GameCanvas.getInstance().getScreen() instanceof SplashScreen);
        PermissionMenuScreen menu = Phone.waitForScreen(PermissionMenuScreen.class);
        assertSame(ScreenFactory.getScreen(1), menu);
        // The labels must match exactly, including the trailing space in "About ".
        String[] items = {"Camera", "File System", "About ", "Exit"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], ((TextLabel) menu.getContent().getItem(i)).getText());
        }
        // The 5 comes from the record stored in setup.
        assertEquals(5, SaveImageScreen.fileCounter);
        // Each key found at the start is kept under its own name.
        assertEquals(-8, PlatformDetector.clearKey);
        assertEquals(Phone.RIGHT_SOFT, PlatformDetector.secondarySoftKey);
    }

    @Test
    public void step02_aboutOpensAndBackReturnsToTheMenu() throws Exception {
        // Two DOWN presses from the first row reach About, the third item.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        AboutScreen about = Phone.waitForScreen(AboutScreen.class);
        assertTrue(Phone.text(about.getContent().getItem(0)).startsWith("Image Effects Pro\n"));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(PermissionMenuScreen.class);
    }

    @Test
    public void step03_explorerRefusesAFileThatIsNoImage() throws Exception {
        openPicsInTheExplorer();
        Phone.open("notes.txt");
        DialogScreen dialog = Phone.waitForScreen(DialogScreen.class);
        assertEquals("Unsupported Image Format\n", Phone.message(dialog));
        // The right soft key closes the dialog and returns to the explorer, still in pics.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(FileExplorerScreen.class);
    }

    @Test
    public void step04_explorerTakesAPictureToConfirm() throws Exception {
        Phone.open("picture.png");
        Phone.waitForScreen(ConfirmImageScreen.class);
        // The loaded image must equal the file pixel for pixel, alpha included.
        assertPixels(picture, EffectsConfig.capturedImage);
        // Each LEFT_SOFT goes back one screen: from Confirm to the explorer, then to the menu.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(FileExplorerScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(PermissionMenuScreen.class);
    }

    @Test
    public void step04b_confirmScrollsALargePictureByQuartersAndShowsTheNextFromTheCorner() throws Exception {
        openPicsInTheExplorer();
        Phone.open("large.png");
        ScrollableImage view = (ScrollableImage) Phone.waitForScreen(ConfirmImageScreen.class).getContent().getItem(0);
        // Before any scrolling, the top-left pixel is the picture's (0, 0), which holds 0.
        assertEquals(0, Phone.rgb(paint(view), 0, 0));
        // A quarter of the size the view is made with; the screen makes it as high as the canvas,
        // before its title and soft key bars are laid out.
        Phone.press(Phone.RIGHT, Phone.DOWN);
        assertEquals((view.getWidth() >> 2) << 12 | GameCanvas.getInstance().getHeight() >> 2,
                Phone.rgb(paint(view), 0, 0));
        // Two long drags towards the bottom right stop with the picture's last column and row
        // beside the 7-pixel scroll bars.
        int top = GameCanvas.getInstance().getScreen().getContent().getY();
        // Each drag runs from near the view's top-left to near its bottom-right; two drags are
        // enough to reach the far corner.
        for (int i = 0; i < 2; i++) {
            Phone.drag(1, top + 1, 230, top + view.getHeight() - 2);
        }
        // With the vertical bar 7 pixels wide, the view's left column is x = 400 + 7 - width; with
        // the horizontal bar 7 pixels high, its top row is y = 600 - (height - 7).
        assertEquals((400 + 7 - view.getWidth()) << 12 | 600 - (view.getHeight() - 7),
                Phone.rgb(paint(view), 0, 0));
        // Further DOWN presses at the bottom must not scroll past the picture.
        for (int i = 0; i < 10; i++) {
            Phone.press(Phone.DOWN);
        }
        // The last row above the 7-pixel horizontal scroll bar is the picture's last row.
        assertEquals(599, Phone.rgb(paint(view), 0, view.getHeight() - 8) & 0xFFF);

        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(FileExplorerScreen.class);
        Phone.open("picture.png");
        // The screen keeps the same view object and gives it the new picture.
        assertSame(view, Phone.waitForScreen(ConfirmImageScreen.class).getContent().getItem(0));
        Image shot = paint(view);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                // Inside 40x30 the two halves show, and outside it the white of the blank image,
                // so the small picture is drawn from the corner and the earlier scroll is gone.
                int expected = y >= 30 || x >= 40 ? 0xFFFFFF : x < 20 ? 0x1E3C5A : 0xC86400;
                assertEquals(expected, Phone.rgb(shot, x, y));
            }
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(FileExplorerScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(PermissionMenuScreen.class);
    }

    /** The picture view as it paints itself, on a blank (white) image of its size. */
    private static Image paint(ScrollableImage view) {
        // A mutable image starts white, so any pixel the view leaves undrawn stays 0xFFFFFF.
        Image shot = Image.createImage(view.getWidth(), view.getHeight());
        view.paint(shot.getGraphics());
        return shot;
    }

    @Test
    public void step05_cameraSnapshotGoesToConfirm() throws Exception {
        // The snapshot is expected to come from this file, as the pixel check below confirms.
        System.setProperty("camera.picture", picture.getPath());
        takeSnapshot();
        Phone.waitForScreen(ConfirmImageScreen.class);
        assertPixels(picture, EffectsConfig.capturedImage);
    }

    @Test
    public void step06_effectPickedInTheGridShowsTheFilteredPicture() throws Exception {
        // From Confirm, the right soft key opens the effect grid.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(EffectMenuScreen.class);
        // The cell below the first: red and green become the mean of the three channels, blue
        // two thirds of the mean.
        Phone.press(Phone.DOWN, Phone.SELECT);
        Phone.waitForScreen(SketchImageScreen.class);
        assertEquals(0x3C3C28, Phone.rgb(EffectsConfig.previewImage, 5, 5));
        // The left half gives 0x3C3C28 as in the filter test; the right half, 200, 100 and 0, has
        // the mean 100 (0x64), and two thirds of it is 66 (0x42).
        assertEquals(0x646442, Phone.rgb(EffectsConfig.previewImage, 30, 25));
    }

    @Test
    public void step07_saveWritesTheResultAsPngAndKeepsTheCounter() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(SaveImageScreen.class);
        // DOWN moves the selection down to the folder list before c/ and pics/ are opened.
        Phone.press(Phone.DOWN);
        Phone.open("c/");
        Phone.open("pics/");
        Phone.press(Phone.RIGHT_SOFT);
        DialogScreen saved = Phone.waitForScreen(DialogScreen.class);
        // The default name carries the counter read at start, 5, and the path is shown with
        // backslashes.
        assertEquals("Image is saved at\nc\\pics\\\nImageEffect_5.png\n\n", Phone.message(saved));
        assertPixels(new File(pics, "ImageEffect_5.png"), EffectsConfig.previewImage);
        // The counter moves on to 6, both in memory and in the stored record.
        assertEquals(6, SaveImageScreen.fileCounter);
        assertEquals(new Integer(6), ResourceUtil.deserialize(ResourceUtil.loadRecord("Picture_Data"), null));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(SketchImageScreen.class);
    }

    @Test
    public void step08_saveRefusesAnEmptyNameAndAMissingFolder() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(SaveImageScreen.class);
        // A name made only of spaces is refused as empty.
        enterName("  ");
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("Please enter image name\n\n", Phone.message(Phone.waitForScreen(DialogScreen.class)));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(SaveImageScreen.class);

        enterName("photo");
        // No folder has been chosen on this save screen, so a valid name alone is refused and
        // nothing is written.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("Please select Directory or Folder\n ",
                Phone.message(Phone.waitForScreen(DialogScreen.class)));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(SaveImageScreen.class);
        assertFalse(new File(pics, "photo.png").exists());
    }

    @Test
    public void step09_handlerExceptionGoesToItsOnErrorAndSkipsTheListener() throws Exception {
        // The handler for type -1 fails on this task. TaskRunner.execute sends the failure to the
        // handler's onError, which shows the camera error dialog, and returns without telling the
        // listener.
        Task task = new Task(-1, 11, null);
        task.setListener(EffectsConfig.cameraCanvas);
        TaskRunner.getInstance().enqueue(task);
        DialogScreen error = Phone.waitForScreen(DialogScreen.class);
        assertEquals("Error while loading data from camera. Please try again.", Phone.message(error));
        // The pause gives a listener that was wrongly told time to change the screen; the dialog
        // must still be the current one.
        Thread.sleep(500);
        assertSame(error, GameCanvas.getInstance().getScreen());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(PermissionMenuScreen.class);
    }

    @Test
    public void step10_cameraWithoutPictureWarnsAndTheMenuThenRefusesTheCamera() throws Exception {
        // With the property cleared, the snapshot yields no picture and a Warning alert appears.
        System.clearProperty("camera.picture");
        takeSnapshot();
        assertEquals("Warning", Phone.waitForDisplayable(Alert.class).getTitle());
        Phone.command("OK");
        Phone.waitForScreen(PermissionMenuScreen.class);
        Phone.press(Phone.SELECT);
        // After that failure, choosing Camera again is refused with a permission message.
        DialogScreen refusal = Phone.waitForScreen(DialogScreen.class);
        assertTrue(Phone.message(refusal).startsWith("Permission is not granted."));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(PermissionMenuScreen.class);
    }

    @Test
    public void step11_exitEndsTheMidlet() throws Exception {
        // Three DOWN presses reach Exit, the fourth item.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        // Polls up to 50 times at 100 ms for the host to drop the MIDlet.
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() instanceof ImageEffectsPro; i++) {
            Thread.sleep(100);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof ImageEffectsPro);
    }

    /** From the menu: File System, then the folder c/pics/. */
    private static void openPicsInTheExplorer() throws Exception {
        Phone.press(Phone.DOWN, Phone.SELECT);
        Phone.waitForScreen(FileExplorerScreen.class);
        Phone.open("c/");
        Phone.open("pics/");
    }

    /** From the menu: Camera, then OK once the camera has started. */
    private static void takeSnapshot() throws Exception {
        Phone.press(Phone.SELECT);
        CameraCanvas camera = Phone.waitForDisplayable(CameraCanvas.class);
        // OK is pressed only once the player has started, after waiting at most 5 seconds.
        for (int i = 0; i < 50 && (camera.player == null || camera.player.getState() != Player.STARTED); i++) {
            Thread.sleep(100);
        }
        Phone.command("OK");
    }

    /** Types the name into the native text box that the name field opens. */
    private static void enterName(String name) throws Exception {
        // The char '1' is sent as key code 49, the number key that opens the native text box.
        Phone.press('1');
        Phone.waitForDisplayable(TextBox.class).setString(name);
        // The text box's command label is "Ok", unlike the alert's "OK".
        Phone.command("Ok");
        Phone.waitForScreen(SaveImageScreen.class);
    }

    private static void assertPixels(File file, Image image) throws IOException {
        BufferedImage expected = ImageIO.read(file);
        assertEquals(expected.getWidth(), image.getWidth());
        assertEquals(expected.getHeight(), image.getHeight());
        int[] row = new int[image.getWidth()];
        for (int y = 0; y < image.getHeight(); y++) {
            image.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                // Both sides are full ARGB ints, so an image with a pixel that is not opaque would
                // fail against the opaque file.
                assertEquals(expected.getRGB(x, y), row[x]);
            }
        }
    }
}
