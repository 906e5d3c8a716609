package com.framework;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * Runs a MIDlet in MicroEmulator's Headless host in this JVM, on the large device with the
 * JSR-75 file system, and works it with the phone's keys as a user would.
 */
public final class Phone {

    /**
     * Key codes as passed to the canvas. Digit keys are given as their characters, as press('1')
     * does.
     */
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int RIGHT = -4;
    public static final int SELECT = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    /**
     * Starts the MIDlet with its record stores (kept in files) and file-system roots under home.
     */
    public static void start(String midlet, File home) throws Exception {
        // Record stores and file-system roots go under user.home, so each test class gets its own
        // folder. The c root is home/.microemulator/filesystem/c.
        System.setProperty("user.home", home.getPath());
        // The MIDlet runs on the system class loader, so tests read the same static fields it
        // sets.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file",
                "--device", "org/microemu/device/large/device.xml",
                "--impl", "org.microemu.cldc.file.FileSystem", midlet});
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key; the canvas drops a key that comes within 150 ms. */
    public static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            DisplayAccess display = display();
            // There is no pause between press and release. The 200 ms sleep keeps the next key
            // outside the canvas's 150 ms window.
            display.keyPressed(key);
            display.keyReleased(key);
            Thread.sleep(200);
        }
    }

    /** Drags the pointer across the canvas from one point to another. */
    public static void drag(int fromX, int fromY, int toX, int toY) throws InterruptedException {
        display().pointerPressed(fromX, fromY);
        // One drag event jumps straight to the end point.
        display().pointerDragged(toX, toY);
        display().pointerReleased(toX, toY);
        Thread.sleep(200);
    }

    /** Presses the soft button that shows the command with this label, once it shows. */
    public static void command(String label) throws InterruptedException {
        // Tries for up to five seconds, 50 × 100 ms.
        for (int tries = 0; tries < 50; tries++) {
            Vector buttons = DeviceFactory.getDevice().getSoftButtons();
            for (int i = 0; i < buttons.size(); i++) {
                Command command = ((SoftButton) buttons.elementAt(i)).getCommand();
                if (command != null && command.getLabel().equals(label)) {
                    // Fires the command on the current displayable, as the soft button would.
                    display().commandAction(command, display().getCurrent());
                    Thread.sleep(200);
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no soft button shows " + label);
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Waits up to ten seconds for the canvas to show a screen of the given class. */
    public static <T extends BaseScreen> T waitForScreen(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            BaseScreen screen = GameCanvas.getInstance().getScreen();
            // Also requires the canvas to be current, so a screen hidden behind a native Alert or
            // TextBox does not count.
            if (type.isInstance(screen) && current() == GameCanvas.getInstance()) {
                return type.cast(screen);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " but " + GameCanvas.getInstance().getScreen()
                + " on " + current());
    }

    /** Waits up to ten seconds for the display to show a displayable of the given class. */
    public static <T extends Displayable> T waitForDisplayable(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (type.isInstance(current())) {
                return type.cast(current());
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " but " + current());
    }

    /** The colour of one pixel, without its alpha. */
    public static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // E.g. 0xFF1E3C5A gives 0x1E3C5A.
        return pixel[0] & 0xFFFFFF;
    }

    /** The whole message of a dialog. */
    public static String message(DialogScreen dialog) {
        // lines[0] is the message before wrapping, with its '\n' included.
        return ((MultiLineLabel) dialog.panel.getItem(0)).lines[0];
    }

    /** The text of a widget that shows one line or a wrapped text. */
    public static String text(Widget widget) {
        return widget instanceof MarqueeItem ? ((MarqueeItem) widget).lines[0]
                : ((MultiLineLabel) widget).lines[0];
    }

    /** Moves down the current screen's file browser to the row with this name, and opens it. */
    public static void open(String row) throws Exception {
        ScrollPanel content = GameCanvas.getInstance().getScreen().getContent();
        FileBrowser browser = null;
        for (int i = 0; i < content.getItemCount(); i++) {
            // The last file browser among the items is used; with none, reading its field fails.
            if (content.getItem(i) instanceof FileBrowser) {
                browser = (FileBrowser) content.getItem(i);
            }
        }
        // The list is private to FileBrowser, so it is read by reflection.
        Field field = FileBrowser.class.getDeclaredField("list");
        field.setAccessible(true);
        ScrollPanel list = (ScrollPanel) field.get(browser);
        // At most itemCount + 2 presses are made, then the check below fails with no row.
        for (int i = 0; i < list.getItemCount() + 2 && !row.equals(text(list.getSelectedItem())); i++) {
            press(DOWN);
        }
        if (!row.equals(text(list.getSelectedItem()))) {
            throw new AssertionError("no row " + row);
        }
        press(SELECT);
    }
}
