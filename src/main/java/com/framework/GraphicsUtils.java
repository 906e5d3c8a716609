package com.framework;

import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An assorted set of graphics utilities.
 * 
 */
public final class GraphicsUtils {
  /**
   * A single saved clip shared by every caller, so setClipRect and restoreClip calls must not be
   * nested.
   */
  private static int clipX;
  private static int clipY;
  private static int clipWidth;
  private static int clipHeight;

  static {
      Random random = new Random(System.currentTimeMillis());
      String[] monthStrings = new String[] { "JANUARY","FEBRUARY",
        "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER",
        "NOVEMBER", "DECEMBER",
      };
      Calendar.getInstance();
  }

  /**
   * Determines whether two strings are equal, ignoring case.
   */
  public static boolean equalsIgnoreCase(String source, String other){
  	// Both strings must be non-null; a null argument throws NullPointerException.
  	if (source.toUpperCase().equals(other.toUpperCase())){
    	return true;
    }
    return false;
  }

  /**
   * Gets the width in pixels of a string using the given font.
   *
   * @param font The font for which to calculate the string width.
   * @param string The string for which to calculate the width.
   *
   * @return The width in pixels of the given string rendered with
   *         the given font.
   */
  public static int stringWidth(FontStyle font, String string){
    return font.stringWidth(string);
  }
  
  /**
   * Clips the Graphics object to the given rectangle.
   * @param x x coord
   * @param y y coord
   * @param w width
   * @param h height
   * @param g Graphics obj
   */
  public static void setClipRect(int x, int y, int w, int h, Graphics g){
    clipX = g.getClipX();
    clipY = g.getClipY();
    clipWidth = g.getClipWidth();
    clipHeight = g.getClipHeight();
    g.clipRect(x, y, w, h);
  }
  
  public static void restoreClip(Graphics g){
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  
  /**
   * Scales an image to required parameters.
   *
   * @param g_OldImage  image to scale
   * @param x_Width  required width of image.
   * @param y_Height required height of image.
   *
   * @return the newly scaled image with the x_Width and y_Height dimensions.
   */
  public static Image scaleImage(Image g_OldImage, int x_Width, int y_Height) {

      // Nearest-neighbour scaling in two passes, columns then rows, each pass copying one-pixel
      // strips through a clip.
      if ((g_OldImage.getWidth() == x_Width) && (g_OldImage.getHeight() == y_Height)) return g_OldImage;

      // original sizes
      int x_OldSize = g_OldImage.getWidth();
      int y_OldSize = g_OldImage.getHeight();

          // scale horizon
          Image g_TmpImage   = Image.createImage(x_Width, y_OldSize);
          Graphics g_TmpGraphics = g_TmpImage.getGraphics();

          // A 16.16 fixed-point step; scaling 100 pixels to 50 gives a step of 131072, which is
          // 2.0 source pixels per target pixel.
          int x_D   = (x_OldSize << 16) / x_Width;      // increment for x
          int x     = x_D/2;      // start in the middle of a pixel

          for (int c = 0; c < x_Width; c++) {
              // Each pass shifts the whole source so the chosen source column lands in the
              // one-pixel clip.
              g_TmpGraphics.setClip(c,0,1,y_OldSize);
              g_TmpGraphics.drawImage(g_OldImage, c - (x>>16), 0, Graphics.LEFT|Graphics.TOP);
              x += x_D;
          }// for

          // scale vertical
          Image g_NewImage   = Image.createImage(x_Width, y_Height);
          Graphics g_NewGraphics = g_NewImage.getGraphics();

          int y_D = (y_OldSize << 16) / y_Height;      // increment for y
          int y   = y_D / 2; // start in the middle of a pixel

          for (int r = 0; r < y_Height; r++) {
              g_NewGraphics.setClip(0, r, x_Width, 1);
              g_NewGraphics.drawImage(g_TmpImage, 0, r-(y>>16), Graphics.LEFT|Graphics.TOP);
              y += y_D;
          }// for

          return g_NewImage;
  }

  /**
   * Wraps a string of text to the width of a FontStyle.
   *
   * @param string The string to be wrapped
   * @param font The FontStyle used to render the string
   * @param width The width of the widget which will display the text
   *
   * @return An array of Strings whose first element is the unwrapped string,
   *         followed by the wrapped text chunks
   */
  public static String[] wrapText(String string, FontStyle font, int width){
		// Element 0 is the full unwrapped string, so the wrapped lines start at index 1.
		Vector v = new Vector();
		LineEnumerator tokenizer = new LineEnumerator(font, string, width);
		v.addElement(string);
		while (tokenizer.hasMoreElements()) {
			v.addElement(tokenizer.nextElement());
		}

		String[] wrapped = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			wrapped[i] = v.elementAt(i).toString();
		}
		return wrapped;
  }

  /**
   * Draw slanted lines thru a given rectangle.
   *
   * @param g Graphics objects
   * @param x     x position
   * @param y     y position
   * @param b_bFlip true if flip by subtracting, false if flip by adding
   * @param i_Size size of rectangle
   * @param f_bColour unused
   */
  public static void drawSlantedLines(Graphics g, int x, int y, boolean b_bFlip, int i_Size, boolean f_bColour) {
      int x_step = 0;
      int i_hold = i_Size;
      boolean f_cont = true;

      // Lines shorten by one pixel at each end per step and stop at half the size; this only ends
      // if i_Size - step reaches exactly i_Size >> 1, which holds for every non-negative size.
      while (f_cont) {                   // only draw to the center of square

          // draw line
          if (b_bFlip) {
              g.drawLine(x + x_step, y - x_step, x + i_hold - x_step, y - x_step);
          } else {
              g.drawLine(x + x_step, y + x_step, x + i_hold - x_step, y + x_step);
          }

          // if this has gone halfway to the center stop drawing
          if (i_hold-x_step == i_Size>>1) f_cont = false;

          x_step++;

       }// while
   }

  /**
   * Truncates a string with an ellipsis so that it fits the target width.
   *
   * @param text The original string
   * @param targetWidth The final width below which the string should be truncated
   * @param font The FontStyle with which to draw the string
   *
   * @return a truncated version of the original string, or <code>null</code>
   *         if the string is null or already fits
   */
  public static String truncate(String text, int targetWidth,
      FontStyle font){
    if (text == null){
      return null;
    }

    // Returns null when the text already fits, so callers must fall back to the original string.
    if (font.textWidth(text) > targetWidth){
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < text.length() && (font.textWidth(buf.toString())
      		+ font.charWidth(text.charAt(i)) < targetWidth); i++){
        buf.append(text.charAt(i));
      }
      // With three or fewer fitting characters only the last one is kept before the ellipsis;
      // otherwise the last three are replaced.
      if (buf.toString().length() <= 3){
        buf.delete(0, Math.max(0, buf.length() - 1));
        buf.append("...");
      } else {
        buf.delete(buf.length() - 3, buf.length());
        buf.append("...");
      }
      return buf.toString();
    } else {
      return null;
    }
  }

  /**
   * Tests if the point x,y is within the Widget.
   * @param widget Widget
   * @param x x
   * @param y y
   * @return <code>true</code> if the point x,y is within the Widget,
   * otherwise returns <code>false</code>.
   */
  public static boolean containsWidget(Widget widget, int x, int y){
    return containsPoint(widget.getX(), widget.getY(), widget.getWidth(),
    		widget.getHeight(), x, y);
  }

  /**
   * Tests if the point given is within the rectangle bound by
   * (wX, wY), (wX + width, wY + height).
   * @param wX wX
   * @param wY wY
   * @param width width
   * @param height height
   * @param x x
   * @param y y
   * @return <code>true</code> if the point x,y is within the rectangle,
   * otherwise returns <code>false</code>.
   */
  public static boolean containsPoint(int wX, int wY, int width, int height,
  		int x, int y) {
  	// Both edges are inclusive, so a point at x + width still counts as inside.
  	if ((x >= wX && x <= (wX + width)) && ((y >= wY && y <= (wY + height)))) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Calculates the distance between two points.
   * @return The distance between the two points.
   */
  public static int distance(int x1, int y1, int x2, int y2){
    int dX;
    int dY;
    int adX = Math.abs(x1 - x2);
    int adY = Math.abs(y1 - y2);
    if (adX < adY){
      dX = adX;
      dY = adY;
    } else {
      dX = adY;
      dY = adX;
    }
    // Approximates the Euclidean distance with shifts, roughly (246 * max + 102 * min) / 256; for
    // (3, 4) it gives (984 + 306) >> 8 = 5.
    return (dY << 8) + (dY << 3) - (dY << 4) - (dY << 1) + (dX << 7) - (dX << 5) + (dX << 3) - (dX << 1) >> 8;
  }

  /**
   * Renders an arrow in the direction selected by dir (0 to 3); other
   * values draw nothing.
   */
  public static void drawArrow(Graphics g, int x, int y, int size, int dir){
    int s = g.getStrokeStyle();
    // The solid stroke is used while drawing and the caller's stroke style is restored afterwards.
    g.setStrokeStyle(Graphics.SOLID);
    // The arrow is size / 2 lines long, so sizes below 2 draw nothing.
    for (int i = 0; i < (size) >> 1; i++){
      int a1, a2, b1, b2;
      switch (dir){
        case 0:
          a1 = x + i;
          b1 = x + i;
          a2 = y - i;
          b2 = y + i;
          break;
        case 2:
          a1 = x - i;
          b1 = x + i;
          a2 = y + i;
          b2 = y + i;
          break;
        case 1:
          a1 = x - i;
          b1 = x - i;
          a2 = y - i;
          b2 = y + i;
          break;
        case 3:
          a1 = x - i;
          b1 = x + i;
          a2 = y - i;
          b2 = y - i;
          break;
        default:
          continue;
      }
      g.drawLine(a1, a2, b1, b2);
    }
    g.setStrokeStyle(s);
  }
}
