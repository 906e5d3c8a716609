/*
 * Loads a packed sprite-font resource and draws it. load reads palettes, sprite sizes, sprite
 * groups, animations and packed pixel codes from one byte array in that fixed order, and with
 * prerender turns every palette/sprite pair into an Image. drawString and drawAnimated both go
 * through drawFrame, which draws one group part either from a prerendered Image with a MIDP
 * transform or by decoding pixels on the spot. Text methods expect loadWithCharset, so group 0
 * lists glyph sprites in charset order. Animation timing lives in frameState and frameCounters,
 * which load allocates and drawAnimated advances one tick per call.
 */
package com.framework;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont
{
  /**
   * Per-sprite pixel width, read as one unsigned byte, so 0 to 255; heights follow the same rule.
   */
  private int[] widths;
  private int[] heights;
  private int spriteCount;
  private int groupCount;
  private int animCount;
  private boolean hasAnchors = false;
  private Image[][] images;
  private boolean hasTransparent = false;
  /**
   * Part count of each group; groupIndices, offsetX, offsetY and groupFlags are indexed
   * [group][part] with that length.
   */
  private int[] groupSizes;
  private int[][] groupIndices;
  private int[][] offsetX;
  private int[][] offsetY;
  private int[] anchorX;
  private int[] anchorY;
  private int[] anchorW;
  private int[] anchorH;
  /**
   * Frame count of each animation; frameIndex names the group each frame draws, and frameOffX,
   * frameOffY, frameFlags and frameDelays are per frame.
   */
  private int[] frameSizes;
  private int[][] frameIndex;
  private int[][] frameOffX;
  private int[][] frameOffY;
  /**
   * Bits per packed pixel code: 1, 2, 3 and 4 mean 1, 2, 4 and 8 bits, so 8, 4, 2 or 1 pixels per
   * byte.
   */
  private int bitDepth;
  private int pixelFormat;
  /**
   * One colour table per palette, each holding paletteSize ARGB values, where 0 is the transparent
   * entry.
   */
  private int[][] palette = new int[256][];
  private int paletteSize;
  private byte[][] groupFlags;
  private byte[][] frameFlags;
  private byte[][] frameDelays;
  /**
   * One tick counter per animation frame, each wrapped in a one-element array.
   */
  private int[][][] frameCounters;
  private byte[] pixelBuffer;
  /**
   * Packed pixel codes of all sprites back to back; pixelOffsets holds each sprite's byte length,
   * not its start.
   */
  private byte[] pixelData;
  private int[] pixelOffsets;

  /**
   * Number of palettes in the resource; a stored 0 is read as 1.
   */
  private int frameCount = 0;

  private int frameStart = 0;

  /**
   * Current frame of each animation, stored at index 0.
   */
  private int[][] frameState;

  private String charset = "";

  private int spaceWidth = 0;

  private int maxHeight = 0;

  /**
   * Added to every glyph width, so glyphs advance one pixel less than their sprite width.
   */
  private static int letterSpacing = -1;

  private static int defaultWidth = 140;

  public final void load(byte[] data, boolean prerender)
  {
    try
    {
      int i = 0;

      // Byte 0 is skipped; bytes 1 to 5 hold pixel format, bit depth, palette count, anchor flag
      // and palette size, so palettes start at byte 6.
      i++; i++;
      pixelFormat = data[1];
      i++; 
      bitDepth = data[2];	

      i++; 
      frameCount = data[3];

      i++; 
      if ((data[4]&0xFF) != 0)
      {
        hasAnchors = true;
      }
      else
      {
        hasAnchors = false;
      }
      i++; 
      paletteSize = data[5]&0xFF;

      // A zero palette count still gets one palette, so palette[0] and images[0] exist.
      frameCount = frameCount == 0 ? 1 : frameCount;
      hasTransparent = false;
      for (int k = 0; k < frameCount; ++k)
      {
        // The palette table has 256 slots, so a frame count above 256 overflows it.
        palette[k] = new int[paletteSize];
        for (int i1 = 0; i1 < paletteSize; ++i1)
        {
          if (pixelFormat == 0)
          {
            // Format 0 stores four bytes per colour and format 1 three, low byte first.
            palette[k][i1] = ((data[(i++)]&0xFF) + ((data[(i++)]&0xFF) << 8) + ((data[(i++)]&0xFF) << 16) + ((data[(i++)]&0xFF) << 24));
            // Pure black is moved to 1 so that 0 stays free to mean transparent.
            if (palette[k][i1] == 0) {
              palette[k][i1] = 1;
            }

            // magenta (0xFF00FF) marks the transparent colour
            if (palette[k][i1] == 0xFF00FF)
            {
              palette[k][i1] = 0;
              hasTransparent = true;
            }
            else
            {
              palette[k][i1] = (-palette[k][i1]);
            }

            // Negating twice around the 0xFFFFFF mask makes the colour opaque: 0x123456 becomes
            // -0x123456 = 0xFFEDCBAA, masked to 0xEDCBAA, negated to 0xFF123456, while the
            // transparent 0 stays 0.
            palette[k][i1] = (-(palette[k][i1] & 0xFFFFFF));
          }
          else if (pixelFormat == 1)
          {
            palette[k][i1] = ((data[(i++)]&0xFF) + ((data[(i++)]&0xFF) << 8) + ((data[(i++)]&0xFF) << 16));
            if (palette[k][i1] == 0) {
              palette[k][i1] = 1;
            }

            if (palette[k][i1] == 0xFF00FF)
            {
              palette[k][i1] = 0;
              hasTransparent = true;
            }
            else
            {
              palette[k][i1] = (-palette[k][i1]);
            }

            palette[k][i1] = (-(palette[k][i1] & 0xFFFFFF));
          }
        }

      }

      // Sprite table: a count, then one width byte and one height byte per sprite.
      this.spriteCount = (data[i++]&0xFF);

      this.widths = new int[this.spriteCount];
      this.heights = new int[this.spriteCount];
      for (int j = 0; j < this.spriteCount; ++j)
      {
        this.widths[j] = (data[i++]&0xFF);
        this.heights[j] = (data[i++]&0xFF);
      }

      // Group table: per group a part count, then per part a sprite index, signed x and y offsets
      // and a flag byte, then four anchor bytes when the anchor flag is set.
      this.groupCount = (data[i++]&0xFF);

      this.groupSizes = new int[this.groupCount];
      this.groupIndices = new int[this.groupCount][];
      this.offsetX = new int[this.groupCount][];
      this.offsetY = new int[this.groupCount][];
      this.anchorX = new int[this.groupCount];
      this.anchorY = new int[this.groupCount];
      this.anchorW = new int[this.groupCount];
      this.anchorH = new int[this.groupCount];
      this.groupFlags = new byte[this.groupCount][];
      for (int l = 0; l < this.groupCount; ++l)
      {
        this.groupSizes[l] = (data[i++]&0xFF);

        this.groupIndices[l] = new int[this.groupSizes[l]];
        this.offsetX[l] = new int[this.groupSizes[l]];
        this.offsetY[l] = new int[this.groupSizes[l]];
        this.groupFlags[l] = new byte[this.groupSizes[l]];
        for (int i2 = 0; i2 < this.groupSizes[l]; ++i2)
        {
          this.groupIndices[l][i2] = (data[i++]&0xFF);
          this.offsetX[l][i2] = decodeSignedByte(data[i++]);
          this.offsetY[l][i2] = decodeSignedByte(data[i++]);
          this.groupFlags[l][i2] = data[i++];
        }

        if (this.hasAnchors)
        {
          this.anchorX[l] = decodeSignedByte(data[i++]);
          this.anchorY[l] = decodeSignedByte(data[i++]);
          this.anchorW[l] = (data[i++]&0xFF);
          this.anchorH[l] = (data[i++]&0xFF);
        }
        else
        {
          this.anchorX = null; this.anchorY = null; this.anchorW = null; this.anchorH = null;
        }
      }

      // Animation table: per animation a frame count, then per frame a group index, signed x and y
      // offsets, a flag byte and a delay byte.
      this.animCount = (data[i++]&0xFF);

      this.frameSizes = new int[this.animCount];
      this.frameIndex = new int[this.animCount][];
      this.frameOffX = new int[this.animCount][];
      this.frameOffY = new int[this.animCount][];
      this.frameFlags = new byte[this.animCount][];
      this.frameDelays = new byte[this.animCount][];
      for (int i3 = 0; i3 < this.animCount; ++i3)
      {
        this.frameSizes[i3] = (data[i++]&0xFF);
        this.frameOffX[i3] = new int[this.frameSizes[i3]]; this.frameOffY[i3] = new int[this.frameSizes[i3]];
        this.frameIndex[i3] = new int[this.frameSizes[i3]];
        this.frameFlags[i3] = new byte[this.frameSizes[i3]]; this.frameDelays[i3] = new byte[this.frameSizes[i3]];
        for (int i4 = 0; i4 < this.frameSizes[i3]; ++i4)
        {
          this.frameIndex[i3][i4] = (data[i++]&0xFF);
          this.frameOffX[i3][i4] = decodeSignedByte(data[i++]);
          this.frameOffY[i3][i4] = decodeSignedByte(data[i++]);
          this.frameFlags[i3][i4] = data[i++];
          this.frameDelays[i3][i4] = data[i++];
        }
      }
      this.images = new Image[this.frameCount][this.spriteCount];
      int i5 = 0;
      int i6 = 0;
      this.pixelOffsets = new int[this.spriteCount];
      for (int i7 = 0; i7 < this.spriteCount; ++i7)
      {
        // Packed size in bytes, rounded up: a 5 by 3 sprite at bitDepth 1 has 15 pixels, 15 >> 3 =
        // 1, plus 1 for the remainder, so 2 bytes; at bitDepth 4 it stays 15.
        int i8 = this.widths[i7] * this.heights[i7];
        if (bitDepth == 1)
        {
          i8 >>= 3;
          if (this.widths[i7] * this.heights[i7] % 8 != 0) ++i8;
        }
        else if (bitDepth == 2)
        {
          i8 >>= 2;
          if (this.widths[i7] * this.heights[i7] % 4 != 0) ++i8;
        }
        else if (bitDepth == 3)
        {
          i8 >>= 1;
          if (this.widths[i7] * this.heights[i7] % 2 != 0) ++i8;
        }
        this.pixelOffsets[i7] = i8;
        i5 += i8;
      }
      // The pixel block is the sum of all sprite sizes and follows the animation table directly.
      this.pixelData = new byte[i5];
      for (i6 = 0; i6 < i5; ++i6) {
        this.pixelData[i6] = data[(i++)];
      }
    }
    catch (Exception e) {
      // A parse error is printed and load carries on with the prerender and timer setup below.
      e.printStackTrace();
    }

    // Each sprite is decoded once per palette with no mirroring and the tallest one sets
    // maxHeight; the packed data is then dropped, so later drawing relies on these Images.
    if (prerender) {
      for (int m = 0; m < this.frameCount; ++m)
      {
        int n = m;
        for (int i9 = 0; i9 < this.spriteCount; ++i9)
        {
          this.images[n][i9] = Image.createRGBImage(decodePixels(n, i9, 0), this.widths[i9], this.heights[i9], hasTransparent);
          if (this.images[n][i9].getHeight() > this.maxHeight)this.maxHeight = this.images[n][i9].getHeight();
        }
      }
      this.pixelBuffer = (this.pixelData = null);
      this.pixelOffsets = null;
      System.gc();
    }
    // Every animation starts at frame 0 with all its tick counters at 0.
    this.frameState = new int[this.animCount][1];

    this.frameCounters = new int[this.animCount][][];
    for (int j9 = 0; j9 < this.animCount; ++j9) {
      this.frameState[j9][0] = 0;

      // Each animation's row has one counter per frame of that animation.
      this.frameCounters[j9] = new int[this.frameSizes[j9]][1];
      for (int j10 = 0; j10 < this.frameSizes[j9]; ++j10)
        this.frameCounters[j9][j10][0] = 0;
    }
  }

  /**
   * This method expands packed palette indices for the sprite into ARGB pixels using the palette
   * of the frame, then applies the mirror flags.
   */
  private int[] decodePixels(int frame, int sprite, int flags)
  {
    int i = this.widths[sprite] * this.heights[sprite];
    this.pixelBuffer = new byte[i];
    int j = 0;
    int k = 0;
    // The sprite's start is the sum of the byte lengths before it: for lengths 2, 3 and 4, sprite
    // 2 starts at byte 5.
    for (j = 0; j < sprite; ++j) {
      k += this.pixelOffsets[j];
    }
    if (bitDepth == 1)
    {
      int i1 = 0;
      // Each pass reads one byte and fills up to eight pixels, lowest bit first; the last write
      // leaves the index for the loop's own increment, and the i1 < i checks stop the final byte
      // at the sprite's pixel count.
      for (i1 = 0; i1 < i; ++i1)
      {
        int i2 = this.pixelData[(k++)];
        this.pixelBuffer[(i1++)] = (byte)(i2 & 0x1);
        if (i1 < i) this.pixelBuffer[(i1++)] = (byte)(i2 >> 1 & 0x1);
        if (i1 < i) this.pixelBuffer[(i1++)] = (byte)(i2 >> 2 & 0x1);
        if (i1 < i) this.pixelBuffer[(i1++)] = (byte)(i2 >> 3 & 0x1);
        if (i1 < i) this.pixelBuffer[(i1++)] = (byte)(i2 >> 4 & 0x1);
        if (i1 < i) this.pixelBuffer[(i1++)] = (byte)(i2 >> 5 & 0x1);
        if (i1 < i) this.pixelBuffer[(i1++)] = (byte)(i2 >> 6 & 0x1);
        if (i1 < i) this.pixelBuffer[i1] = (byte)(i2 >> 7 & 0x1);
      }
    }
    else if (bitDepth == 2)
    {
      int i3 = 0;
      for (i3 = 0; i3 < i; ++i3)
      {
        int i4 = this.pixelData[(k++)];
        // Two bits per pixel, lowest pair first: 0xE4 gives codes 0, 1, 2, 3.
        this.pixelBuffer[(i3++)] = (byte)(i4 & 0xFF & 0x3);
        if (i3 < i) this.pixelBuffer[(i3++)] = (byte)(((i4 & 0xFF) >> 2) & 0x3);
        if (i3 < i) this.pixelBuffer[(i3++)] = (byte)(((i4 & 0xFF) >> 4) & 0x3);
        if (i3 < i) this.pixelBuffer[i3] = (byte)(((i4 & 0xFF) >> 6) & 0x3);
      }
    }
    else if (bitDepth == 3)
    {
      int i5 = 0;
      for (i5 = 0; i5 < i; ++i5)
      {
        int i6 = this.pixelData[(k++)];
        // Four bits per pixel, low nibble first.
        this.pixelBuffer[(i5++)] = (byte)(i6 & 0xF);
        if (i5 < i) this.pixelBuffer[i5] = (byte)(i6 >> 4 & 0xF);
      }
    }
    else if (bitDepth == 4)
    {
      int i7 = 0;
      for (i7 = 0; i7 < i; ++i7) {
        int i8 = this.pixelData[(k++)];
        // One byte per code; the & 0xFF below lets codes up to 255 index the palette.
        this.pixelBuffer[i7] = (byte)i8;
      }
    }
    int[] pixels = new int[this.widths[sprite] * this.heights[sprite]];
    for (int i9 = 0; i9 < pixels.length; ++i9) {
      // Codes are looked up in the palette of the given frame.
      pixels[i9] = palette[frame][(this.pixelBuffer[i9] & 0xFF)];
    }
    this.pixelBuffer = null;
    // bit 0: mirror horizontally
    int i10;if ((flags & 0x1) != 0)
    {
      i10 = this.widths[sprite] * this.heights[sprite];
      // Each row's ends swap inward for width / 2 steps, so an odd middle column stays put.
      int i11 = this.widths[sprite] >> 1;
      for (int i13 = 0; i13 < i10; i13 += this.widths[sprite])
      {
        int i15 = 0;
        int i16 = this.widths[sprite] - 1;
        while (i15 < i11)
        {
          int i17 = pixels[(i13 + i15)];
          pixels[(i13 + i15)] = pixels[(i13 + i16)];
          pixels[(i13 + i16)] = i17;
          ++i15; --i16;
        }
      }
    }
    // bit 1: mirror vertically
    if ((flags & 0x2) != 0)
    {
      i10 = 0;
      int i12 = 0;
      // i12 walks down from the top row and i14 up from the bottom row, swapping height / 2 row
      // pairs: with 5 rows, rows 0 and 4 and rows 1 and 3 swap and row 2 stays.
      int i14 = this.widths[sprite] * (this.heights[sprite] - 1);
      while (i10 < this.heights[sprite] >> 1)
      {
        for (int i15 = 0; i15 < this.widths[sprite]; ++i15)
        {
          int i16 = pixels[(i12 + i15)];
          pixels[(i12 + i15)] = pixels[(i14 + i15)];
          pixels[(i14 + i15)] = i16;
        }
        ++i10;
        i12 += this.widths[sprite];
        i14 -= this.widths[sprite];
      }
    }
    return pixels;
  }

  // sign-magnitude byte: bit 7 is the sign, bits 0-6 the value
  private static int decodeSignedByte(byte value)
  {
    // 0x85 gives -5, 0x05 gives 5 and 0x80 gives 0.
    int i = (value & 0x80) >> 7;
    byte b = (byte)(value & 0x7F);
    return i == 1 ? -b : b;
  }

  /**
   * Rewinds animation 0 to its first frame whatever anim is, leaving tick counters as they are.
   */
  final void resetFrame(int anim)
  {
    this.frameState[0][0] = 0;
  }

  /**
   * Only animation 0 is drawn, centred at x and y. The remaining parameters are
   * ignored.
   */
  final void drawAnimated(Graphics g, int anim, int x, int y, int flags, boolean unused)
  {
    // An animation with no frames draws nothing and keeps no time.
    if (this.frameSizes[0] == 0) return;

    // A frame with delay 0 is not drawn, yet still takes one call before the animation moves on.
    byte delay = this.frameDelays[0][this.frameState[0][0]];
    if (delay != 0)
    {
      drawGroup(g, 0, this.frameState[0][0], x, y, 0);
    }

    // Each call is one tick: with delays 2 and 3, frame 0 shows on two calls and frame 1 on three,
    // then it wraps to frame 0, whose counter is reset so it counts from 0 again.
    ++this.frameCounters[0][this.frameState[0][0]][0];
    if (this.frameCounters[0][this.frameState[0][0]][0] >= delay)
    {
      if (this.frameState[0][0] + 1 <= this.frameSizes[0]) ++this.frameState[0][0];

      if (this.frameState[0][0] == this.frameSizes[0]) this.frameState[0][0] = 0;

      if (this.frameCounters[0].length < this.frameSizes[0]) this.frameCounters[0] = new int[this.frameSizes[0]][1];

      this.frameCounters[0][this.frameState[0][0]][0] = 0;
    }
  }

  /**
   * Draws every part of the group a frame names, moving the origin by the frame's offset
   * (subtracted on an axis already mirrored) and XOR-ing the frame's flip bits into flags, so
   * mirroring a mirrored frame cancels out.
   */
  private void drawGroup(Graphics g, int anim, int frame, int x, int y, int flags)
  {
    int group = this.frameIndex[anim][frame];

    x = (flags & 0x1) != 0 ? x - this.frameOffX[anim][frame] : x + this.frameOffX[anim][frame];
    y = (flags & 0x2) != 0 ? y - this.frameOffY[anim][frame] : y + this.frameOffY[anim][frame];
    flags ^= this.frameFlags[anim][frame] & 0xF;
    for (int j = 0; j < this.groupSizes[group]; ++j)
      drawFrame(g, group, j, x, y, flags);
  }

  /**
   * Offsets flip sign on a mirrored axis and the sprite's size is subtracted there, so a mirrored
   * sprite extends left or up from the point; then the part's flip bits are XOR-ed in, and without
   * a prerendered Image palette 0 is decoded with those flips on every call.
   */
  private void drawFrame(Graphics g, int group, int index, int x, int y, int flags)
  {
    int i = this.groupIndices[group][index];

    x = (flags & 0x1) != 0 ? x - this.offsetX[group][index] : x + this.offsetX[group][index];
    y = (flags & 0x2) != 0 ? y - this.offsetY[group][index] : y + this.offsetY[group][index];
    if ((flags & 0x1) != 0) {
      x -= (this.widths[i] & 0xFF);
    }
    if ((flags & 0x2) != 0) {
      y -= (this.heights[i] & 0xFF);
    }
    flags ^= this.groupFlags[group][index] & 0xF;
    int j = this.widths[i] & 0xFF;
    int k = this.heights[i] & 0xFF;
    Image image;
    if ((image = this.images[0][i]) == null) {
      g.drawRGB(decodePixels(0, i, flags), 0, j, x, y, j, k, hasTransparent);
    }
    else
      switch (flags & 0x3)
      {
      // Flip flags map to MIDP transforms: horizontal is TRANS_MIRROR, vertical is
      // TRANS_MIRROR_ROT180, and both is TRANS_ROT180.
      case 1:
        g.drawRegion(image, 0, 0, j, k, Sprite.TRANS_MIRROR, x, y, 0);
        break;
      case 2:
        g.drawRegion(image, 0, 0, j, k, Sprite.TRANS_MIRROR_ROT180, x, y, 0);
        break;
      case 3:
        g.drawRegion(image, 0, 0, j, k, Sprite.TRANS_ROT180, x, y, 0);
        break;
      default:
        g.drawRegion(image, 0, 0, j, k, Sprite.TRANS_NONE, x, y, 0);
      }
  }

  /**
   * Prerendering is always forced here, and prerender is ignored. Group 0 holds the glyphs in
   * the same order as the charset, and the first sprite's width is used as the space width.
   */
  public final void loadWithCharset(byte[] data, String charset, boolean prerender)
  {
    this.charset = charset;
    load(data, true);
    this.spaceWidth = this.widths[0];
  }
  /**
   * Tallest prerendered sprite; drawString's vertical centring uses half of it.
   */
  public final int getMaxHeight() {
    return this.maxHeight;
  }
  public final int getCharHeight(char c) {
    // A '^' takes up no room, and a space is as high as the first sprite, whose width
    // loadWithCharset takes as the space width. Characters outside the charset or outside group 0
    // return -1 here and have width 0, as drawString skips them.
    if (c == '^') return 0;
    if (c == ' ') return this.heights[0];

    int i;
    if (((i = this.charset.indexOf(c)) >= 0) && (i < this.groupSizes[0]))
    {
      int j = this.groupIndices[0][i];
      return this.heights[j];
    }
    return -1;
  }

  /**
   * Width is the glyph sprite's width plus letterSpacing, e.g. 6 + (-1) = 5; '^' and characters
   * drawString skips give 0, and a space gives spaceWidth with no spacing added.
   */
  public final int getCharWidth(char c)
  {
    if (c == '^') return 0;
    if (c == ' ') return this.spaceWidth;

    int i;
    if (((i = this.charset.indexOf(c)) >= 0) && (i < this.groupSizes[0]))
    {
      int j = this.groupIndices[0][i];
      return this.widths[j] + letterSpacing;
    }
    return 0;
  }

  /**
   * Sums getCharWidth, so it matches the advance drawString gives each character; an empty string
   * gives 0.
   */
  public final int getStringWidth(String text) {
    int i = 0;
    for (int j = 0; j < text.length(); ++j) {
      i += getCharWidth(text.charAt(j));
    }
    return i;
  }

  /**
   * For anchor, 2 aligns right, 4 centres horizontally, 3 centres vertically, and 7 centres
   * both ways. Characters not in the font are skipped without advancing.
   */
  public final void drawString(Graphics g, String text, int x, int y, int anchor) {
    // Any other anchor value leaves x and y as given.
    if (anchor == 2)
      x -= getStringWidth(text);
    if ((anchor == 4) || (anchor == 7))
      x -= getStringWidth(text) >> 1;
    if ((anchor == 3) || (anchor == 7)) {
      y -= (this.maxHeight >> 1);
    }
    // A space moves x by spaceWidth; any other character found in the charset within group 0 is
    // drawn as that group part and moves x by getCharWidth.
    for (int i = 0; i < text.length(); ++i)
    {
      if (text.charAt(i) == ' ') {
        x += this.spaceWidth;
      }
      else
      {
        int j = this.charset.length();

        if (((j = this.charset.indexOf(text.charAt(i))) >= 0) && (j < this.groupSizes[0])) {
          drawFrame(g, 0, j, x, y, 0);
          x += getCharWidth(text.charAt(i));
        }
      }
    }
  }

  /**
   * Reads a whole class-path resource into an array sized by the stream's available(); for a
   * missing resource getResourceAsStream gives null, the empty array is returned and the close in
   * finally swallows its own failure.
   */
  public static byte[] readResource(String name)
  {
    int i = 0;
    byte[] data = new byte[0];
    InputStream in = null;
    try {
      data = new byte[(in = "".getClass().getResourceAsStream(name)).available()];
      for (i = 0; i < data.length; ++i)
        data[i] = (byte)in.read();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      try {
        in.close();
      } catch (Exception e) {
      }
    }
    return data;
  }

  /**
   * Takes the largest getCharHeight, starting from 0, so characters reporting -1 never raise it
   * and an empty string gives 0.
   */
  public final int getStringHeight(String text)
  {
    int i = 0;
    for (int j = 0; j < text.length(); ++j)
      if (i < getCharHeight(text.charAt(j))) {
        i = getCharHeight(text.charAt(j));
      }
    return i;
  }
}
