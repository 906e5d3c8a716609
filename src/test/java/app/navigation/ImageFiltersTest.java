/*
 * Checks each filter of ImageFilters on tiny images and reads single pixels back through
 * Phone.rgb, which drops the alpha. The helper fills images row by row, so pixel (x, y) is the
 * value at index y * width + x.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.framework.Phone;

/**
 * Each effect's rule on a few known pixels.
 */
public class ImageFiltersTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /** Images are made by the host's display, so a MIDlet runs while the filters are tried. */
    @BeforeClass
    public static void startHost() throws Exception {
        Phone.start(com.garlevel.util.LoggerMidlet.class.getName(), home.getRoot());
    }

    private static Image image(int width, int height, int... pixels) {
        // Alpha processing is off, so each pixel is opaque whatever its top byte.
        return Image.createRGBImage(pixels, width, height, false);
    }

    @Test
    public void remapChannelsGivesRedAndGreenTheMeanAndBlueTwoThirdsOfIt() {
        // Channels 30, 60 and 90 have the mean 60 (0x3C); two thirds of it is 40 (0x28).
        assertEquals(0x3C3C28, Phone.rgb(ImageFilters.remapChannels(image(1, 1, 0x1E3C5A)), 0, 0));
    }

    @Test
    public void grayscaleGivesEachChannelTheMean() {
        assertEquals(0x3C3C3C, Phone.rgb(ImageFilters.toGrayscale(image(1, 1, 0x1E3C5A)), 0, 0));
    }

    @Test
    public void posterizeKeepsSixLevelsAChannel() {
        // Levels are multiples of 0x33: 0x80 becomes 0x99 and 0xFF stays, while 0x2A drops to 0
        // but 0x2B and 0x55 both give 0x33.
        Image poster = ImageFilters.posterize(image(2, 1, 0x8000FF, 0x2A2B55));
        assertEquals(0x9900FF, Phone.rgb(poster, 0, 0));
        assertEquals(0x003333, Phone.rgb(poster, 1, 0));
    }

    @Test
    public void heatMapGoesFromWhiteThroughRedAndYellowToGreenAndBlue() {
        Image heat = ImageFilters.heatMapGradient(image(4, 1, 0x000000, 0x00AA00, 0x969696, 0xFFFFFF));
        assertEquals(0xFFFFFF, Phone.rgb(heat, 0, 0));
        assertEquals(0xFF9000, Phone.rgb(heat, 1, 0));
        assertEquals(0x00AB54, Phone.rgb(heat, 2, 0));
        assertEquals(0x00000B, Phone.rgb(heat, 3, 0));
    }

    @Test
    public void sepiaInvertsTheLuminanceAndBoostsRed() {
        Image sepia = ImageFilters.sepia(image(2, 1, 0x000000, 0xFFFFFF));
        // Black comes out as 0xFFCCCC and white as black, with red ahead of green and blue.
        assertEquals(0xFFCCCC, Phone.rgb(sepia, 0, 0));
        assertEquals(0x000000, Phone.rgb(sepia, 1, 0));
    }

    @Test
    public void neighborDifferenceShowsTheLargestChannelChangeOnMidGray() {
        Image difference = ImageFilters.neighborDifference(image(2, 2, 0x0A0A0A, 0, 0, 0x32140A));
        // Each result is mid gray 0x80 plus the largest channel change: 10 at (0,0) gives 0x8A,
        // and at (1,1) red 0x32 against 0x0A up-left gives 40, so 0xA8.
        assertEquals(0x8A8A8A, Phone.rgb(difference, 0, 0));
        assertEquals(0xA8A8A8, Phone.rgb(difference, 1, 1));
    }

    @Test
    public void edgeDetectSumsTheDiagonalDifferences() {
        Image edges = ImageFilters.edgeDetect(image(4, 2, 0, 0, 200, 200, 0, 0, 200, 200));
        // Both rows are two black columns then two of 200; flat black stays at 1 while the column
        // before the step saturates to white.
        assertEquals(0x010101, Phone.rgb(edges, 0, 0));
        assertEquals(0xFFFFFF, Phone.rgb(edges, 1, 0));
        assertEquals(0x010101, Phone.rgb(edges, 0, 1));
    }

    @Test
    public void cartoonizeReducesTheColoursAndDarkensTheEdges() {
        Image cartoon = ImageFilters.cartoonize(image(4, 2,
                0x646464, 0x646464, 0xFFFFFF, 0xFFFFFF, 0x646464, 0x646464, 0xFFFFFF, 0xFFFFFF));
        assertEquals(0x446767, Phone.rgb(cartoon, 0, 0));
        // The gray pixel beside the edge turns black.
        assertEquals(0x000000, Phone.rgb(cartoon, 1, 0));
    }

    @Test
    public void sobelInvertDrawsEdgesDarkOnWhite() {
        Image sobel = ImageFilters.sobelInvert(image(3, 3, 0, 0, 0xFFFFFF, 0, 0, 0xFFFFFF, 0, 0, 0xFFFFFF));
        // The left column sees no change and stays white; the middle one, beside the white column,
        // turns black.
        assertEquals(0xFFFFFF, Phone.rgb(sobel, 0, 1));
        assertEquals(0x000000, Phone.rgb(sobel, 1, 1));
    }

    @Test
    public void sobelColorDrawsEdgesBrightOnBlack() {
        Image sobel = ImageFilters.sobelColor(image(3, 3, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF));
        assertEquals(0x000000, Phone.rgb(sobel, 0, 1));
        assertEquals(0x0000FF, Phone.rgb(sobel, 1, 1));
    }

    @Test
    public void sketchDrawsEdgesAsGrayStrokesOnWhite() {
        int[] pixels = new int[25];
        for (int i = 0; i < 25; i++) {
            // Columns 0 and 1 are black, columns 2 to 4 gray 0x5A.
            pixels[i] = i % 5 < 2 ? 0 : 0x5A5A5A;
        }
        Image sketch = ImageFilters.sketch(image(5, 5, pixels));
        // (1,1) borders the edge and gets a gray stroke, while (3,1) lies inside flat gray and
        // stays white.
        assertEquals(0x4B4B4B, Phone.rgb(sketch, 1, 1));
        assertEquals(0xFFFFFF, Phone.rgb(sketch, 3, 1));
    }
}
