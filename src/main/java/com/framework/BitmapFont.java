package com.framework;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
  private int[] widths;
  private int[] heights;
  private int spriteCount;
  private int groupCount;
  private int animCount;
  private boolean hasAnchors = false;
  private Image[][] images;
  private boolean hasTransparent = false;
  private int[] groupSizes;
  private int[][] groupIndices;
  private int[][] offsetX;
  private int[][] offsetY;
  private int[] anchorX;
  private int[] anchorY;
  private int[] anchorW;
  private int[] anchorH;
  private int[] frameSizes;
  private int[][] frameIndex;
  private int[][] frameOffX;
  private int[][] frameOffY;
  private int bitDepth;
  private int pixelFormat;
  private int[][] palette = new int[256][];
  private int paletteSize;
  private byte[][] groupFlags;
  private byte[][] frameFlags;
  private byte[][] frameDelays;
  private int[][][] frameCounters;
  private byte[] pixelBuffer;
  private byte[] pixelData;
  private int[] pixelOffsets;

  private int frameCount = 0;

  private int frameStart = 0;

  private int[][] frameState;

  private String charset = "";

  private int spaceWidth = 0;

  private int maxHeight = 0;

  private static int letterSpacing = -1;

  private static int defaultWidth = 140;

  public final void load(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    try
    {
      int i = 0;

      i++; i++;
      pixelFormat = paramArrayOfByte[1];
      i++; 
      bitDepth = paramArrayOfByte[2];	

      i++; 
      frameCount = paramArrayOfByte[3];

      i++; 
      if ((paramArrayOfByte[4]&0xFF) != 0)
      {
        hasAnchors = true;
      }
      else
      {
        hasAnchors = false;
      }
      i++; 
      paletteSize = paramArrayOfByte[5]&0xFF;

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
            palette[k][i1] = ((paramArrayOfByte[(i++)]&0xFF) + ((paramArrayOfByte[(i++)]&0xFF) << 8) + ((paramArrayOfByte[(i++)]&0xFF) << 16) + ((paramArrayOfByte[(i++)]&0xFF) << 24));
            // Pure black is nudged to 1 so that it can never collide with the 0 reserved for
            // transparent pixels.
            if (palette[k][i1] == 0) {
              palette[k][i1] = 1;
            }

            // magenta (0xFF00FF) marks the transparent colour
            if (palette[k][i1] == 16711935)
            {
              palette[k][i1] = 0;
              hasTransparent = true;
            }
            else
            {
              palette[k][i1] = (-palette[k][i1]);
            }

            // Negating and masking together turn the 24-bit RGB value into an opaque ARGB value.
            // For example 0x123456 becomes 0xFF123456, and the transparent 0 stays 0.
            palette[k][i1] = (-(palette[k][i1] & 0xFFFFFF));
          }
          else if (pixelFormat == 1)
          {
            palette[k][i1] = ((paramArrayOfByte[(i++)]&0xFF) + ((paramArrayOfByte[(i++)]&0xFF) << 8) + ((paramArrayOfByte[(i++)]&0xFF) << 16));
            if (palette[k][i1] == 0) {
              palette[k][i1] = 1;
            }

            if (palette[k][i1] == 16711935)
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

      // The sprite table follows the palettes directly. Each sprite entry is one unsigned byte of
      // width and one of height.
      this.spriteCount = (paramArrayOfByte[i++]&0xFF);

      this.widths = new int[this.spriteCount];
      this.heights = new int[this.spriteCount];
      for (int j = 0; j < this.spriteCount; ++j)
      {
        this.widths[j] = (paramArrayOfByte[i++]&0xFF);
        this.heights[j] = (paramArrayOfByte[i++]&0xFF);
      }

      this.groupCount = (paramArrayOfByte[i++]&0xFF);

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
        this.groupSizes[l] = (paramArrayOfByte[i++]&0xFF);

        this.groupIndices[l] = new int[this.groupSizes[l]];
        this.offsetX[l] = new int[this.groupSizes[l]];
        this.offsetY[l] = new int[this.groupSizes[l]];
        this.groupFlags[l] = new byte[this.groupSizes[l]];
        for (int i2 = 0; i2 < this.groupSizes[l]; ++i2)
        {
          this.groupIndices[l][i2] = (paramArrayOfByte[i++]&0xFF);
          this.offsetX[l][i2] = decodeSignedByte((byte)paramArrayOfByte[i++]);
          this.offsetY[l][i2] = decodeSignedByte((byte)paramArrayOfByte[i++]);
          this.groupFlags[l][i2] = (byte)paramArrayOfByte[i++];
        }

        if (this.hasAnchors)
        {
          this.anchorX[l] = decodeSignedByte((byte)paramArrayOfByte[i++]);
          this.anchorY[l] = decodeSignedByte((byte)paramArrayOfByte[i++]);
          this.anchorW[l] = (paramArrayOfByte[i++]&0xFF);
          this.anchorH[l] = (paramArrayOfByte[i++]&0xFF);
        }
        else
        {
          // Without anchors these arrays are dropped, so they are null after any load of a file
          // without anchor data.
          this.anchorX = null; this.anchorY = null; this.anchorW = null; this.anchorH = null;
        }
      }

      this.animCount = (paramArrayOfByte[i++]&0xFF);

      this.frameSizes = new int[this.animCount];
      this.frameIndex = new int[this.animCount][];
      this.frameOffX = new int[this.animCount][];
      this.frameOffY = new int[this.animCount][];
      this.frameFlags = new byte[this.animCount][];
      this.frameDelays = new byte[this.animCount][];
      for (int i3 = 0; i3 < this.animCount; ++i3)
      {
        this.frameSizes[i3] = (paramArrayOfByte[i++]&0xFF);
        this.frameOffX[i3] = new int[this.frameSizes[i3]]; this.frameOffY[i3] = new int[this.frameSizes[i3]];
        this.frameIndex[i3] = new int[this.frameSizes[i3]];
        this.frameFlags[i3] = new byte[this.frameSizes[i3]]; this.frameDelays[i3] = new byte[this.frameSizes[i3]];
        for (int i4 = 0; i4 < this.frameSizes[i3]; ++i4)
        {
          this.frameIndex[i3][i4] = (paramArrayOfByte[i++]&0xFF);
          this.frameOffX[i3][i4] = decodeSignedByte((byte)paramArrayOfByte[i++]);
          this.frameOffY[i3][i4] = decodeSignedByte((byte)paramArrayOfByte[i++]);
          this.frameFlags[i3][i4] = (byte)paramArrayOfByte[i++];
          this.frameDelays[i3][i4] = (byte)paramArrayOfByte[i++];
        }
      }
      // The images array is sized by palette frames, and each frame renders the same sprites with
      // a different palette.
      this.images = new Image[this.frameCount][this.spriteCount];
      int i5 = 0;
      int i6 = 0;
      this.pixelOffsets = new int[this.spriteCount];
      for (int i7 = 0; i7 < this.spriteCount; ++i7)
      {
        // These lines compute the packed byte size of the sprite. For example, a 5x3 sprite at
        // bitDepth 1 is 15 bits, which gives 15>>3 = 1 byte plus 1 for the remainder, 2 bytes in
        // total.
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
      this.pixelData = new byte[i5];
      for (i6 = 0; i6 < i5; ++i6) {
        this.pixelData[i6] = paramArrayOfByte[(i++)];
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }

    // When prerendering, every frame and sprite becomes an Image, and the packed data is released.
    // After that, drawFrame must find a non-null image.
    if (paramBoolean) {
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
   * This method expands packed palette indices for sprite paramInt2 into ARGB pixels using palette
   * frame paramInt1, then applies mirror flags from paramInt3.
   */
  private int[] decodePixels(int paramInt1, int paramInt2, int paramInt3)
  {
    int i = this.widths[paramInt2] * this.heights[paramInt2];
    this.pixelBuffer = new byte[i];
    int j = 0;
    int k = 0;
    // The start offset is the sum of the packed sizes of all earlier sprites, because sprites are
    // stored back to back.
    for (j = 0; j < paramInt2; ++j) {
      k += this.pixelOffsets[j];
    }
    if (bitDepth == 1)
    {
      int i1 = 0;
      // Within each byte, pixels come from the low bits first. The inner increments advance i1 as
      // well as the loop's own ++.
      for (i1 = 0; i1 < i; ++i1)
      {
        int i2 = (byte)this.pixelData[(k++)];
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
        int i4 = (byte)this.pixelData[(k++)];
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
        int i6 = (byte)this.pixelData[(k++)];
        this.pixelBuffer[(i5++)] = (byte)(i6 & 0xF);
        if (i5 < i) this.pixelBuffer[i5] = (byte)(i6 >> 4 & 0xF);
      }
    }
    else if (bitDepth == 4)
    {
      int i7 = 0;
      for (i7 = 0; i7 < i; ++i7) {
        int i8 = (byte)this.pixelData[(k++)];
        this.pixelBuffer[i7] = (byte)i8;
      }
    }
    int[] arrayOfInt = new int[this.widths[paramInt2] * this.heights[paramInt2]];
    for (int i9 = 0; i9 < arrayOfInt.length; ++i9) {
      // The & 0xFF reads the index as unsigned, so indices above 127 map correctly into the
      // palette.
      arrayOfInt[i9] = palette[paramInt1][(this.pixelBuffer[i9] & 0xFF)];
    }
    this.pixelBuffer = null;
    // bit 0: mirror horizontally
    int i10;if ((paramInt3 & 0x1) != 0)
    {
      i10 = this.widths[paramInt2] * this.heights[paramInt2];
      int i11 = this.widths[paramInt2] >> 1;
      for (int i13 = 0; i13 < i10; i13 += this.widths[paramInt2])
      {
        int i15 = 0;
        int i16 = this.widths[paramInt2] - 1;
        while (i15 < i11)
        {
          int i17 = arrayOfInt[(i13 + i15)];
          arrayOfInt[(i13 + i15)] = arrayOfInt[(i13 + i16)];
          arrayOfInt[(i13 + i16)] = i17;
          ++i15; --i16;
        }
      }
    }
    // bit 1: mirror vertically
    if ((paramInt3 & 0x2) != 0)
    {
      i10 = 0;
      int i12 = 0;
      int i14 = this.widths[paramInt2] * (this.heights[paramInt2] - 1);
      while (i10 < this.heights[paramInt2] >> 1)
      {
        for (int i15 = 0; i15 < this.widths[paramInt2]; ++i15)
        {
          int i16 = arrayOfInt[(i12 + i15)];
          arrayOfInt[(i12 + i15)] = arrayOfInt[(i14 + i15)];
          arrayOfInt[(i14 + i15)] = i16;
        }
        ++i10;
        i12 += this.widths[paramInt2];
        i14 -= this.widths[paramInt2];
      }
    }
    return arrayOfInt;
  }

  // sign-magnitude byte: bit 7 is the sign, bits 0-6 the value
  private static int decodeSignedByte(byte paramByte)
  {
    int i = (paramByte & 0x80) >> 7;
    byte b = (byte)(paramByte & 0x7F);
    int j = i == 1 ? -b : b;
    return j;
  }

  /**
   * The parameter is ignored, and only animation 0 is reset.
   */
  final void resetFrame(int paramInt)
  {
    this.frameState[0][0] = 0;
  }

  /**
   * Only animation 0 is drawn, centred at paramInt2 and paramInt3. The remaining parameters are
   * ignored.
   */
  final void drawAnimated(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean)
  {
    if (this.frameSizes[0] == 0) return;

    byte b1 = this.frameDelays[0][this.frameState[0][0]];
    // A frame with delay 0 is not drawn, but it still advances on the next call because the
    // counter reaches at least 0.
    if (b1 != 0)
    {
      int i = this.frameState[0][0];
      int j = 0;
      drawGroup(paramGraphics, 0, i, paramInt2, paramInt3, j);
    }

    ++this.frameCounters[0][this.frameState[0][0]][0];
    if (this.frameCounters[0][this.frameState[0][0]][0] >= b1)
    {
      if (this.frameState[0][0] + 1 <= this.frameSizes[0]) ++this.frameState[0][0];

      // The animation wraps back to frame 0 after its last frame.
      if (this.frameState[0][0] == this.frameSizes[0]) this.frameState[0][0] = 0;

      if (this.frameCounters[0].length < this.frameSizes[0]) this.frameCounters[0] = new int[this.frameSizes[0]][1];

      this.frameCounters[0][this.frameState[0][0]][0] = 0;
    }
  }

  private void drawGroup(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    int i = this.frameIndex[paramInt1][paramInt2];

    // When a flip is active, offsets are mirrored by subtracting instead of adding.
    paramInt3 = (paramInt5 & 0x1) != 0 ? paramInt3 - this.frameOffX[paramInt1][paramInt2] : paramInt3 + this.frameOffX[paramInt1][paramInt2];
    paramInt4 = (paramInt5 & 0x2) != 0 ? paramInt4 - this.frameOffY[paramInt1][paramInt2] : paramInt4 + this.frameOffY[paramInt1][paramInt2];
    // Frame flags combine with the caller's flags by XOR, so two flips cancel each other out.
    paramInt5 ^= this.frameFlags[paramInt1][paramInt2] & 0xF;
    for (int j = 0; j < this.groupSizes[i]; ++j)
      drawFrame(paramGraphics, i, j, paramInt3, paramInt4, paramInt5);
  }

  private void drawFrame(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    int i = this.groupIndices[paramInt1][paramInt2];

    paramInt3 = (paramInt5 & 0x1) != 0 ? paramInt3 - this.offsetX[paramInt1][paramInt2] : paramInt3 + this.offsetX[paramInt1][paramInt2];
    paramInt4 = (paramInt5 & 0x2) != 0 ? paramInt4 - this.offsetY[paramInt1][paramInt2] : paramInt4 + this.offsetY[paramInt1][paramInt2];
    if ((paramInt5 & 0x1) != 0) {
      // Under a flip, the sprite's far edge sits at the mirrored point, so its full size is
      // subtracted.
      paramInt3 -= (this.widths[i] & 0xFF);
    }
    if ((paramInt5 & 0x2) != 0) {
      paramInt4 -= (this.heights[i] & 0xFF);
    }
    paramInt5 ^= this.groupFlags[paramInt1][paramInt2] & 0xF;
    int j = this.widths[i] & 0xFF;
    int k = this.heights[i] & 0xFF;
    Image localImage;
    if ((localImage = this.images[0][i]) == null) {
      // Without prerendered images, each draw decodes the sprite again with the flips applied in
      // software.
      paramGraphics.drawRGB(decodePixels(0, i, paramInt5), 0, j, paramInt3, paramInt4, j, k, hasTransparent);
    }
    else
      switch (paramInt5 & 0x3)
      {
      // Flip flags map to MIDP transforms: horizontal is TRANS_MIRROR (2), vertical is
      // TRANS_MIRROR_ROT180 (1), and both is TRANS_ROT180 (3).
      case 1:
        paramGraphics.drawRegion(localImage, 0, 0, j, k, 2, paramInt3, paramInt4, 0);
        break;
      case 2:
        paramGraphics.drawRegion(localImage, 0, 0, j, k, 1, paramInt3, paramInt4, 0);
        break;
      case 3:
        paramGraphics.drawRegion(localImage, 0, 0, j, k, 3, paramInt3, paramInt4, 0);
        break;
      default:
        paramGraphics.drawRegion(localImage, 0, 0, j, k, 0, paramInt3, paramInt4, 0);
      }
  }

  /**
   * Prerendering is always forced here, and paramBoolean is ignored. Group 0 holds the glyphs in
   * the same order as the charset, and the first sprite's width is used as the space width.
   */
  public final void loadWithCharset(byte[] paramArrayOfByte, String paramString, boolean paramBoolean)
  {
    this.charset = paramString;
    load(paramArrayOfByte, true);
    this.spaceWidth = this.widths[0];
  }
  public final int getMaxHeight() {
    return this.maxHeight;
  }
  public final int getCharHeight(char paramChar) {
    // A '^' takes up no room, and a space is as high as the first sprite, whose width
    // loadWithCharset takes as the space width. Characters outside the charset or outside group 0
    // return -1 here and have width 0, as drawString skips them.
    if (paramChar == '^') return 0;
    if (paramChar == ' ') return this.heights[0];

    int i;
    if (((i = this.charset.indexOf(paramChar)) >= 0) && (i < this.groupSizes[0]))
    {
      int j = this.groupIndices[0][i];
      return this.heights[j];
    }
    return -1;
  }

  public final int getCharWidth(char paramChar)
  {
    if (paramChar == '^') return 0;
    if (paramChar == ' ') return this.spaceWidth;

    int i;
    if (((i = this.charset.indexOf(paramChar)) >= 0) && (i < this.groupSizes[0]))
    {
      int j = this.groupIndices[0][i];
      // The letter spacing of -1 tightens each glyph advance by one pixel.
      return this.widths[j] + letterSpacing;
    }
    return 0;
  }

  public final int getStringWidth(String paramString) {
    int i = 0;
    for (int j = 0; j < paramString.length(); ++j) {
      i += getCharWidth(paramString.charAt(j));
    }
    return i;
  }

  /**
   * For paramInt3, 2 aligns right, 4 centres horizontally, 3 centres vertically, and 7 centres
   * both ways. Characters not in the font are skipped without advancing.
   */
  public final void drawString(Graphics paramGraphics, String paramString, int paramInt1, int paramInt2, int paramInt3) {
    if (paramInt3 == 2)
      paramInt1 -= getStringWidth(paramString);
    if ((paramInt3 == 4) || (paramInt3 == 7))
      paramInt1 -= getStringWidth(paramString) >> 1;
    if ((paramInt3 == 3) || (paramInt3 == 7)) {
      paramInt2 -= (this.maxHeight >> 1);
    }
    for (int i = 0; i < paramString.length(); ++i)
    {
      if (paramString.charAt(i) == ' ') {
        paramInt1 += this.spaceWidth;
      }
      else
      {
        int j = this.charset.length();

        if (((j = this.charset.indexOf(paramString.charAt(i))) >= 0) && (j < this.groupSizes[0])) {
          drawFrame(paramGraphics, 0, j, paramInt1, paramInt2, 0);
          paramInt1 += getCharWidth(paramString.charAt(i));
        }
      }
    }
  }

  public static byte[] readResource(String paramString)
  {
    int i = 0;
    byte[] arrayOfByte = new byte[0];
    InputStream localInputStream = null;
    try {
      // The array is sized by available(), so the read may be short for streams that under-report
      // their length. On failure the result is an empty array.
      arrayOfByte = new byte[(localInputStream = "".getClass().getResourceAsStream(paramString)).available()];
      for (i = 0; i < arrayOfByte.length; ++i)
        arrayOfByte[i] = (byte)localInputStream.read();
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    finally {
      try {
        localInputStream.close();
      } catch (Exception localException) {
      }
    }
    return arrayOfByte;
  }

  public final int getStringHeight(String paramString)
  {
    int i = 0;
    for (int j = 0; j < paramString.length(); ++j)
      if (i < getCharHeight(paramString.charAt(j))) {
        i = getCharHeight(paramString.charAt(j));
      }
    return i;
  }
}
