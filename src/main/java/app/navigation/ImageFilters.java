/*
 * Applies one of several pixel filters to a MIDP Image and returns a new image, leaving the source
 * untouched. Each public method copies the source's ARGB pixels into an int array with getRGB,
 * computes a separate output array, and wraps it with Image.createRGBImage. Because createRGBImage
 * is called with processAlpha false, every result is fully opaque whatever alpha bits the output
 * array holds. The methods share no state. The two Sobel filters share the private clampByte and
 * approximateMagnitude helpers.
 */
package app.navigation;

import javax.microedition.lcdui.Image;

/**
 * Builds filtered Image copies from a source image.
 */
public final class ImageFilters {
    /**
     * Sets red and green to the integer average of the three channels and blue to two thirds of
     * that average. For example, (90,120,150) has average 120 and becomes (120,120,80), so blue
     * never exceeds red or green.
     */
    public static Image remapChannels(Image source)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] rgbData = new int[width * height];
        int[] rgbOutput = new int[width * height];

        // getRGB with offset 0 and scan length width stores pixel (x,y) at index y*width+x; every
        // filter in this class indexes its arrays with that row-major layout.
        source.getRGB(rgbData, 0, width, 0, 0, width, height);

        int alpha = 0;
        int green = 0;
        int red = 0;
        int blue = 0;

        for(int i = 0 ; i < pixels ; i++)
        {

            // red and green become the brightness value (sum of red, green and blue divided by 3)
            // blue becomes two thirds of the brightness
            alpha = (rgbData[i] & 0xFF000000) >> 24;
            green = (rgbData[i] >>  8) & 0xFF;
            red   = (rgbData[i] >> 16) & 0xFF;
            blue  = (rgbData[i])       & 0xFF;

            int brightness = (red + green + blue) / 3;

            green = brightness + 0;
            red = brightness + 0;
            blue = ((brightness << 1) / 3) + 0;
            if (red > 255) {
                red = 255;
            }
            if (green > 255) {
                green = 255;
            }
            if (blue > 255) {
                blue = 255;
            }
            // The arithmetic shift that produced alpha sign-extends when the top byte is above
            // 127, so masking with 0xFF here restores a single byte before it is shifted back into
            // place.
            rgbOutput[i] = ((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
        }

        return Image.createRGBImage(rgbOutput, width, height, false);
    }

    /**
     * Replaces each pixel with the truncated average of its red, green and blue in all three
     * channels and keeps the alpha bits in place; (10,20,31) becomes 20 in every channel.
     */
    public static Image toGrayscale(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] pix = new int[width * height];
        int[] pixOutput = new int[width * height];

        int alpha;
        int m1, m2, m3;

        source.getRGB(pix, 0, width, 0, 0, width, height);

        for(int i = 0 ; i < pixels ; i++)
        {
            // retrieve alpha channel by bit masking
            alpha = pix[i] & 0xFF000000;
            // retrieve color
            m1 = (pix[i] >> 16) & 0xFF;
            m2 = (pix[i] >>  8) & 0xFF;
            m3 = pix[i] & 0xFF;

            // The source entry is overwritten in place with the gray value; this works because the
            // original pixel is not read again after this point.
            pix[i] = (m1 + m2 + m3) / 3;

            pixOutput[i] = alpha |       // Copy The Old Alpha Channel
                    (pix[i] << 16) |       // Set New Red   Color
                    (pix[i] << 8)  |       // Set New Green Color
                    pix[i];                // Set New Blue  Color
        }

        return Image.createRGBImage(pixOutput, width, height, false);
    }

    /**
     * Produces a cartoon look in two passes. The first pass stores a gray edge strength per pixel
     * in rgbOutput. The second pass quantizes the original colours and darkens them in proportion
     * to that edge strength.
     */
    public static Image cartoonize(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        // The buffer is twice the pixel count, but getRGB fills only the first width*height
        // entries. The forward reads at j+1, j+width and j+width+1 from the last row therefore
        // stay in bounds and see zeros.
        int[] rgbData = new int[width * height << 1];
        int[] rgbOutput = new int[width * height];

        source.getRGB(rgbData, 0, width, 0, 0, width, height); //load the data

        int r, g, b, ar, ag, c;
        int i, j, bright;
        short val;

        // Any exception or error ends the first pass early; rgbOutput entries not yet written stay
        // 0, which the second pass treats as no edge.
        try {
            int RGBedge = 10;

            for (j = 0; j < pixels; j++)
            {
                c = rgbData[j] & 255;   // blue channel of the current pixel

                // sum of the two diagonal differences, doubled to make edges more sharp
                int temp = Math.abs(c - (rgbData[j + width + 1] & 255));
                int temp1= Math.abs((rgbData[j + 1] & 255) - (rgbData[j + width] & 255));
                // For example, blue values of 100 at the pixel and 60 diagonally below-right give
                // temp 40; 80 to the right and 90 below give temp1 10. That yields 2*50+10 = 110.
                // The largest possible value, 2*510+10 = 1030, still fits in a short.
                val = (short)((2*(temp + temp1)));
                val = (short)(val + RGBedge);
                ag = val;

                if (ag > 255)
                    ag = 255;

                rgbOutput[j] = 255 << 24 | ag << 16 | ag << 8 | ag;
                // blank the last two pixels of the row and skip past them
                if ((j + 2) % width == 0) {
                   rgbOutput[j] = 0;
                   j++;
                   rgbOutput[j] = 0;
                }
            }
        } catch (Exception | Error e) {
            // keep whatever edge data was computed before the failure
        }

        // Mask the reduced colors with the edge intensity of the first pass

        for (i = 0; i < pixels; i++)
        {
            // rgbData still holds the untouched source colours, because the first pass wrote only
            // into rgbOutput.
            ar = rgbData[i] & 0x00FFFFFF;
            r = (ar >> 16) & 255;
            g = (ar >> 8) & 255;
            b = ar & 255;

            // Green and blue are lifted by 30 before quantizing and capped at 255; red is left as
            // it was.
            g += 30;
            b += 30;
            if(g > 255)
                g = 255;
            if(b > 255)
                b = 255;

            // Integer division snaps each channel to one of eight levels from 0 to 252; for
            // example 200 becomes 180 and 255 becomes 252.
            r = (r / 36) * 36; // Combine similar colors to one single color
            g = (g / 36) * 36;
            b = (b / 36) * 36;

            bright = rgbOutput[i] & 0x00FFFFFF;// Edge intensity from the first pass
            // Each channel is scaled by (255 - edge)/256 using >>8. Edge 10 with r 180 gives
            // 180*245>>8 = 172, while edge 255 gives black. Zeroed edge pixels scale by 255/256.
            rgbOutput[i] = 255 << 24 | (((255 - ((bright >> 16) & 255)) * r) >> 8) << 16
                    | (((255 - ((bright >> 8) & 255)) * g) >> 8) << 8
                    | (((255 - (bright & 255)) * b) >> 8);
        }

        return Image.createRGBImage(rgbOutput, width, height, false); //load the data
    }

    /**
     * Writes a gray, opaque edge map. Each value is the sum of the absolute blue-channel
     * differences along the pixel's two diagonals, plus 1, capped at 255, so flat areas come out
     * as 1.
     */
    public static Image edgeDetect(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        // The oversized buffer serves the same purpose as in cartoonize: reads past the last row
        // land on zero entries inside the array.
        int[] rgbData = new int[width * height << 2];
        int[] rgbOutput = new int[width * height];

        source.getRGB(rgbData, 0, width, 0, 0, width, height); //load the data

        int b, c;
        short val;

        for(int i = 0 ; i < pixels ; i++)
        {
            c = rgbData[i] & 255;   // blue channel of the current pixel

            // sum of the two diagonal differences
            int temp = Math.abs(c - (rgbData[i + width + 1] & 255));
            int temp1= Math.abs((rgbData[i + 1] & 255) - (rgbData[i + width] & 255));
            val = (short)((1*(temp + temp1)));
            int offset = 1;
            val = (short)(val + offset);
            b = val;

            if (b > 255)
                b = 255;

            rgbOutput[ i ] = 255 << 24 | b <<16 | b <<8 | b;
            // blank the last two pixels of the row and skip past them
            if ((i + 2) % width == 0) {
                rgbOutput[i] = 0;
                rgbOutput[i + 1] = 0;
                i++;
            }
        }

        return Image.createRGBImage(rgbOutput, width, height, false); //load the data
    }

    /**
     * Runs a 3x3 Sobel operator on each colour channel separately. It halves and clamps the
     * gradient magnitude, then stores 255 minus it, so strong edges come out dark on a light
     * background.
     */
    public static Image sobelInvert(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] rgbData = new int[width * height];
        int[] rgbOutput = new int[width * height];
        source.getRGB(rgbData, 0, width, 0, 0, width, height);

        int r, g, b, c, alpha;
        int[] magnitude = new int[3];
        int[] gx = new int[3];
        int[] gy = new int[3];
        // Smat measures the horizontal change and Tmat the vertical change; both are 3x3 kernels
        // stored row by row.
        final int[] Smat = {-1,0,1,-2,0,2,-1,0,1};
        final int[] Tmat = {-1,-2,-1,0,0,0,1,2,1};

        int i = 0;
        for (int y=0; y<height;y++) {
            for (int x=0;x<width;x++) {
                gx[0] = gx[1] = gx[2] = 0;
                gy[0] = gy[1] = gy[2] = 0;

                alpha = rgbData[y*width+x] & 0xFF000000;
                // Loop inside the current Image pixel convolution
                for (int ky=-1;ky<=1;ky++) {
                    int Y = (y + ky);
                    // Neighbours outside the image are replaced by the pixel's own row, and at 236
                    // by its own column, so border pixels reuse themselves. At y=0, the ky=-1 row
                    // reads row 0.
                    if (0 > Y || Y >= height) {
                        Y = y;
                    }
                    Y *= width;
                    // Y2 is the index of the middle entry of kernel row ky, so Y2+kx runs from 0
                    // to 8. ky=-1 and kx=-1 select entry 0.
                    int Y2 = 3 * (ky + 1) + 1;

                    for(int kx=-1;kx<=1;kx++) {
                        int X = (x + kx);
                        if (0 > X || X >= width) {
                            X = x;
                        }
                        c = rgbData[Y+X];

                        gy[0] += Tmat[Y2 + kx] * ((c>>16) & 255);
                        gy[1] += Tmat[Y2 + kx] * ((c>>8) & 255);
                        gy[2] += Tmat[Y2 + kx] * (c & 255);
                        gx[0] += Smat[Y2 + kx] * ((c>>16) & 255);
                        gx[1] += Smat[Y2 + kx] * ((c>>8) & 255);
                        gx[2] += Smat[Y2 + kx] * (c & 255);
                    }
                }

                // Vertical and horizontal sums become one magnitude per channel; gradients 4 and 3
                // give 5, which halves to 2.
                magnitude[0] = (approximateMagnitude(gy[0], gx[0])>>1);
                magnitude[1] = (approximateMagnitude(gy[1], gx[1])>>1);
                magnitude[2] = (approximateMagnitude(gy[2], gx[2])>>1);
                r = clampByte(magnitude[0]);
                g = clampByte(magnitude[1]);
                b = clampByte(magnitude[2]);

                // i advances by one per pixel in row order, so it always equals y*width+x.
                rgbOutput[i++] = alpha | (255 - r)<<16 |(255 - g)<<8 | (255 - b);
            }
        }

        return Image.createRGBImage(rgbOutput, width, height, false);
    }

    /**
     * Reduces each channel to six levels through a 256-entry lookup table and keeps the alpha
     * bits.
     */
    public static Image posterize(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] rgbData = new int[width * height];
        int[] rgbOutput = new int[width * height];

        int alpha, r, g, b;
        source.getRGB(rgbData, 0, width, 0, 0, width, height); // get rgb matrix data

        int[] medianFilter = new int[256];

        for (int i=0; i<256;i++) {
            // i*6/256 gives a level from 0 to 5, which is scaled to 255*level/5, giving 0, 51,
            // 102, 153, 204 or 255. For example, 128 gives level 3 and output 153.
            medianFilter[i] = (255* (i * 6/256)) / 5;
        }

        for(int i = 0 ; i < pixels ; i++)
        {
            // retrieve alpha channel by bit masking
            alpha = rgbData[i] & 0xFF000000;
            // retrieve color
            g = ((rgbData[i] >>  8) & 255);
            b = (rgbData[i]         & 255);
            r = ((rgbData[i] >> 16) & 255);

            if(r > 255)
                r = 255;
            if(g > 255)
                g = 255;
            if(b > 255)
                b = 255;

            // Red, green and blue are each mapped through the same table independently of the
            // others.
            rgbOutput[i] =
                    alpha               |      // Copy the Old Alpha Channel Data
                            medianFilter [ r ] << 16  |      // Get values from medianFilter
                            medianFilter [ g ] << 8   |
                            medianFilter [ b ];
        }

        return Image.createRGBImage(rgbOutput, width, height, false); //load the data
    }

    /**
     * Converts each pixel to a weighted brightness and maps it onto a colour ramp running white,
     * red, yellow, green and blue as brightness rises. The output is opaque.
     */
    public static Image heatMapGradient(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] rgbData = new int[width * height];
        int[] rgbOutput = new int[width * height];

        int alpha, r, g, b, intens;
        source.getRGB(rgbData, 0, width, 0, 0, width, height); // get rgb matrix data

        for(int i = 0 ; i < pixels ; i++)
        {
            // Output is always opaque
            alpha = 0xFF000000;
            // Get RGB channel data
            r = ((rgbData[i] >> 16) & 255);
            g = ((rgbData[i] >>  8) & 255);
            b = (rgbData[i] & 255);
            // Get Monochrome value
            intens = (((r * 77) >> 8) + ((g * 151) >> 8) + ((b * 28) >> 8)); // Monochrome value

            // Create heat look, depending on the monochrome value
            if(intens>=0 && intens<=63) // Red until 63
            {
                // Red stays full while green and blue fall together by 4 per step. Intensity 0
                // gives white, and 63 gives green and blue of 3.
                b = 255-(intens<<2);
                rgbOutput[i] = alpha | (255 << 16) | (b << 8) | b;
            }
            else if(intens>=64 && intens<=127) //Then red to yellow (without blue)
            {
                // The first OR term already sets red to 255, so the second red term changes
                // nothing. Green rises by 4 per step, so intensity 100 gives green 144.
                b=intens-64;
                rgbOutput[i] = alpha | (255 << 16) | (255 - (b<<2)) << 16 |  ((b << 2) << 8);
            }
            else if(intens>=128 && intens<=191) //Then green to blue (without red)
            {
                b=intens-128;
                // Red is zero; green falls and blue rises by 4 per step, so intensity 160 gives
                // green 127 and blue 128.
                rgbOutput[i] = alpha | (255-(b<<2))<<8 | (b<<2);
            }
            else // Then blue only
            {
                // Only blue is set, falling from 255 at intensity 192 to 11 at the maximum of 253.
                b=intens-192;
                rgbOutput[i] = alpha | (255 - (b << 2));
            }
        }

        return Image.createRGBImage(rgbOutput, width, height, false); //load the data
    }

    /**
     * Uses the same per-channel Sobel convolution, border handling and halved magnitude as
     * sobelInvert but stores the magnitude directly, so flat regions come out black and edges
     * bright.
     */
    public static Image sobelColor(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] rgbData = new int[width * height];
        int[] rgbOutput = new int[width * height];

        int r, g, b, c, alpha;
        int[] magnitude = new int[3];
        int[] gx = new int[3];
        int[] gy = new int[3];
        source.getRGB(rgbData, 0, width, 0, 0, width, height);
        final int[] Smat = {-1,0,1,-2,0,2,-1,0,1};
        final int[] Tmat = {-1,-2,-1,0,0,0,1,2,1};

        int i = 0;
        for (int y=0; y<height;y++) {
            for (int x=0;x<width;x++) {
                gx[0] = gx[1] = gx[2] = 0;
                gy[0] = gy[1] = gy[2] = 0;

                alpha = rgbData[y*width+x] & 0xFF000000;
                // Loop inside the current pixel convolution
                for (int ky=-1;ky<=1;ky++) {
                    int Y = (y + ky);
                    if (0 > Y || Y >= height) {
                        Y = y;
                    }
                    Y *= width;
                    int Y2 = 3 * (ky + 1) + 1;

                    for(int kx=-1;kx<=1;kx++) {
                        int X = (x + kx);
                        if (0 > X || X >= width) {
                            X = x;
                        }
                        c = rgbData[Y+X];

                        gy[0] += Tmat[Y2 + kx] * ((c>>16) & 255);
                        gy[1] += Tmat[Y2 + kx] * ((c>>8) & 255);
                        gy[2] += Tmat[Y2 + kx] * (c & 255);
                        gx[0] += Smat[Y2 + kx] * ((c>>16) & 255);
                        gx[1] += Smat[Y2 + kx] * ((c>>8) & 255);
                        gx[2] += Smat[Y2 + kx] * (c & 255);
                    }
                }
                magnitude[0] = (approximateMagnitude(gy[0], gx[0])>>1);
                magnitude[1] = (approximateMagnitude(gy[1], gx[1])>>1);
                magnitude[2] = (approximateMagnitude(gy[2], gx[2])>>1);
                r = clampByte(magnitude[0]);
                g = clampByte(magnitude[1]);
                b = clampByte(magnitude[2]);

                rgbOutput[i++] = alpha | r<<16 |g<<8 | b;
            }
        }

        return Image.createRGBImage(rgbOutput,width, height,false);
    }

    /**
     * For each pixel, takes the per-channel difference to its upper-left neighbour. It keeps the
     * signed difference with the largest magnitude and shows it as gray centred on 128, giving an
     * embossed look.
     */
    public static Image neighborDifference(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] rgbData = new int[width * height];
        int[] rgbOutput = new int[width * height];

        int b;

        source.getRGB(rgbData, 0, width, 0, 0, width,height);

        // b holds the upper-left neighbour of the current pixel,
        // R G and B hold the per-channel differences to it
        int R;
        int G;
        int B;
        int p;
        for (int y=0, i=0;y<height;y++) {
            for (int x=0;x<width;x++, i++) {
                b = 0;
                int current = rgbData[i];
                // Pixels in the first row or column have no upper-left neighbour and are compared
                // with 0. Their differences equal their own channel values, so a red value of 200
                // there gives 328, clamped to 255.
                if (y>0 && x>0) {
                    b = rgbData[i - width - 1]; // upper-left neighbour
                }

                // the extraction algo for rgb
                R = (current>>16 & 255) - (b>>16 & 255);
                G = (current>> 8 & 255) - (b>> 8 & 255);
                B = (current     & 255) - (b     & 255);

                // keep the signed difference with the largest magnitude
                p = R;
                if (Math.abs(G) > Math.abs(p)) p=G;
                // Strict comparisons keep the earlier channel on ties, so red wins over green and
                // green over blue.
                if (Math.abs(B) > Math.abs(p)) p=B;

                // shift to mid gray and clamp
                p += 256/2;
                if (p>255) p=255;
                if (p<0) p=0;
                rgbOutput[y*width+x] = 255<<24 | p << 16 | p << 8 | p;
            }
        }

        return Image.createRGBImage(rgbOutput,width, height,false);
    }

    /**
     * Computes a Sobel edge strength on the gray average of each pixel, writes it to the centre
     * pixel of a sliding 3x3 window, patches the border pixels, and finally inverts the result
     * into a dark-on-light sketch.
     */
    public static Image sketch(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] inpixels = new int[width * height];
        int[] outpixels = new int[width * height];

        int prevrow = 0;
        int topLeft, topMid, midLeft, midMid, bottomLeft, bottomMid;

        source.getRGB(inpixels, 0, width, 0, 0, width, height);

        for(int y = 2; y < height; y++) {
            // rows past the end fall back to the row above
            int currow = prevrow + width >= pixels ? prevrow : prevrow + width;
            int nextrow = currow + width >= pixels ? currow : currow + width;

            // gray values of the first two columns of the three rows
            topLeft = ((inpixels[prevrow]>>16&255)+(inpixels[prevrow]>>8&255)+(inpixels[prevrow]&255))/3;
            topMid = ((inpixels[prevrow+1]>>16&255)+(inpixels[prevrow+1]>>8&255)+(inpixels[prevrow+1]&255))/3;
            midLeft = ((inpixels[currow]>>16&255)+(inpixels[currow]>>8&255)+(inpixels[currow]&255))/3;
            midMid = ((inpixels[currow+1]>>16&255)+(inpixels[currow+1]>>8&255)+(inpixels[currow+1]&255))/3;
            bottomLeft = ((inpixels[nextrow]>>16&255)+(inpixels[nextrow]>>8&255)+(inpixels[nextrow]&255))/3;
            bottomMid = ((inpixels[nextrow+1]>>16&255)+(inpixels[nextrow+1]>>8&255)+(inpixels[nextrow+1]&255))/3;

            // The window's left column is x-2 and its middle column is x-1, while v1, v2 and v3
            // read column x fresh. After each step the window slides one column right.
            for(int x = 2; x < width; x++) {
                // Take three column readings
                int v1 = inpixels[prevrow+x];
                int v2 = inpixels[currow+x];
                int v3 = inpixels[nextrow+x];

                v1 = ((v1>>16&255)+(v1>>8&255)+(v1&255))/3;
                v2 = ((v2>>16&255)+(v2>>8&255)+(v2&255))/3;
                v3 = ((v3>>16&255)+(v3>>8&255)+(v3&255))/3;

                // horizontal and vertical Sobel gradients
                int gx = -topLeft + v1 - midLeft - midLeft + v2 + v2 - bottomLeft + v3;
                // gx is the right column minus the left, and gy is the top row minus the bottom,
                // with the middle entries weighted by 2. A step from gray 0 on the left to gray
                // 100 on the right gives gx = 400 and gy = 0.
                int gy = topLeft + topMid + topMid + v1 - bottomLeft - bottomMid - bottomMid - v3;

                // branch-free absolute values, averaged
                int val = ((gx+(gx>>31))^(gx>>31)) + ((gy+(gy>>31))^(gy>>31)) >> 1;
                if (val<=255) {
                    // The value goes to the window's centre, column x-1 of the current row, so
                    // each row fills columns 1 to width-2; values above 255 are not written.
                    outpixels[currow + (x-1)] = val<<16 |val<<8 |val;
                }
                topLeft = topMid;
                topMid = v1;
                midLeft = midMid;
                midMid = v2;
                bottomLeft = bottomMid;
                bottomMid = v3;
            }
            // The first and last columns copy their inner neighbours, which the loop never writes.
            outpixels[currow] = outpixels[currow+1];
            outpixels[currow+width-1] = outpixels[currow+width-2];
            // The window moves down one row, so the next iteration's current row is the row below.
            prevrow = currow;
            if (currow>=pixels) break;
        }
        // After the rows are filled, the first pixels of rows 0 and 1 are exchanged, and likewise
        // the first pixels of the last two rows.
        int bot = width*(height-1);
        int k = outpixels[width];
        outpixels[width] = outpixels[0];
        outpixels[0] = k;
        if (bot<pixels) {
            int k2 = outpixels[bot-width];
            outpixels[bot-width] = outpixels[bot];
            outpixels[bot] = k2;
        }

        // Invert values
        for (int z=0;z<pixels;z++) {
            int rgb = outpixels[z];
            int r = (rgb>>16&255);
            int g = (rgb>> 8&255);
            // Output red is taken from inverted blue and output blue from inverted red. The stored
            // values are gray, with all channels equal, so this is a plain inversion. Alpha is set
            // opaque here because the earlier writes left it zero.
            rgb = 255<<24 |(255 - (rgb & 255)) << 16 | (255 - g) << 8 | (255 - r);
            outpixels[z]=rgb;
        }
        return Image.createRGBImage(outpixels, width, height, false); //load the data
    }

    /**
     * Inverts the luminance and tints it, scaling red by 1.5 with a cap at 255 and green and blue
     * by 0.8, giving an opaque result.
     */
    public static Image sepia(Image source){
        int width = source.getWidth();
        int height = source.getHeight();
        int pixels = width * height;

        int[] inpixels = new int[width * height];
        int[] outpixels = new int[width * height];

        source.getRGB(inpixels, 0, width, 0, 0, width, height);
        int r,g,b,gs;
        for (int i=0;i<pixels;i++) {
            gs = inpixels[i];

            r = (gs>>16)&255; g = (gs>>8)&255; b = (gs&255);
            // The luminance weights sum to 10000, and subtracting the result from 255 inverts it,
            // so a black pixel gives gs 255.
            gs = 255-(((r*2126)+(g*7152)+(b*722))/10000);
            // For black input, red becomes 382 capped at 255, and green and blue become 204; white
            // input becomes black.
            r = gs*150/100;
            if(r > 255)
                r = 255;
            g= gs*80/100;
            b= gs*80/100;
            outpixels[i] = 255<<24 |r<<16 |g<<8|b;
        }

        return Image.createRGBImage(outpixels, width, height, false);
    }

    /**
     * <p>Clamps n to the range [0, 255].</p>
     */
    private static int clampByte(int n) {
        if (n<0) return 0;
        if (n>255) return 255;
        return n;
    }

    /**
     * <p>Approximates sqrt(x*x + y*y) with integer arithmetic.</p>
     */

    private static int approximateMagnitude(int x, int y) {
        // Takes absolute values, calls the smaller one a and the larger b, and returns about
        // 0.983*b + 0.43*a. When b < 16*a, the b weight drops to about 0.944.
        if (x < 0) {
            x = -x;
        }
        if (y < 0) {
            y = -y;
        }
        int a, b;
        if (x < y) {
            a = x; b = y;
        }
        else {
            a = y; b = x;
        }
        // The weights are in units of 1/1024, and adding 512 before >>10 rounds to nearest. For
        // (3,4): 4028+1323 = 5351, minus 160 since 4 < 48 gives 5191, so the result is
        // (5191+512)>>10 = 5. For (0,100), (100700+512)>>10 = 98.
        int res = b*1007 + a*441;
        if (b < a << 4) {
            res -= b*40;
        }
        return (res+512) >> 10;
    }
}
