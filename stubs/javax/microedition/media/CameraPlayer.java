/*
 * Stand-in for a phone camera (a device MicroEmulator does not have). The scene in front of the
 * camera is the picture file named by the system property camera.picture: a snapshot returns
 * that file's bytes. No preview is drawn.
 */
package javax.microedition.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {

    private int state = UNREALIZED;
    private final Vector listeners = new Vector();

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() {
        prefetch();
        if (state == PREFETCHED) {
            state = STARTED;
            notifyListeners(PlayerListener.STARTED);
        }
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
            notifyListeners(PlayerListener.STOPPED);
        }
    }

    public void deallocate() {
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        // Unlike JSR-135, listeners get no CLOSED event, and later calls throw no
        // IllegalStateException.
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    private void notifyListeners(String event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, null);
        }
    }

    public Control getControl(String controlType) {
        // Unlike JSR-135, the full name javax.microedition.media.control.VideoControl gives null
        // here.
        return "VideoControl".equals(controlType) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return null;
    }

    public void setLoopCount(int count) {
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplayFullScreen(boolean fullScreenMode) {
    }

    public int getDisplayWidth() {
        return 0;
    }

    public int getDisplayHeight() {
        return 0;
    }

    public void setVisible(boolean visible) {
    }

    /**
     * @return the bytes of the picture file named by camera.picture, whatever the type asked.
     * @throws MediaException when the setting is missing or the file cannot be read.
     */
    public byte[] getSnapshot(String imageType) throws MediaException {
        String picture = System.getProperty("camera.picture");
        if (picture == null || picture.length() == 0) {
            throw new MediaException("No camera picture: set camera.picture to a picture file");
        }
        try {
            return Files.readAllBytes(Paths.get(picture));
        } catch (IOException e) {
            throw new MediaException("Cannot read the camera picture " + picture + ": " + e.getMessage());
        }
    }
}
