/*
 * Stand-in for MicroEmulator's javax.microedition.media.Manager, which it shadows (stubs/ comes
 * before MicroEmulator on the classpath): it answers the capture:// locators with the camera
 * stand-in, a device that MicroEmulator does not have.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

    /**
     * The camera stand-in plays no media, so no content type is supported.
     */
    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator != null && locator.startsWith("capture://")) {
            return new CameraPlayer();
        }
        // A null locator throws MediaException here, not IllegalArgumentException.
        throw new MediaException("Unsupported locator: " + locator);
    }
}
