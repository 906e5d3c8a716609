/*
 * Encodes a MIDP image as PNG bytes in memory and stores them at a path below the file browser's
 * root. saveToFile prepares the file and writes the whole result of encode in one call. encode
 * builds the header, the compressed pixel rows and the empty closing chunk, and writeChunk frames
 * each of them after the fixed signature.
 */
package png;

import com.framework.FileBrowser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * Writes an image as a PNG file: 8-bit truecolour with alpha, unfiltered rows.
 */
public final class PngWriter {

    private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};

    /**
     * @param path the file's path below {@link com.framework.FileBrowser#rootUrl}.
     */
    public static void saveToFile(String path, Image image) throws IOException {
        FileConnection connection = (FileConnection) Connector.open(FileBrowser.rootUrl + path,
                Connector.READ_WRITE);
        try {
            if (!connection.exists()) {
                connection.create();
            } else {
                // An existing file is cut to zero length first, so a shorter new image leaves none
                // of the old bytes behind.
                connection.truncate(0);
            }
            OutputStream out = connection.openOutputStream();
            try {
                out.write(encode(image));
            } finally {
                // The stream and the connection are closed in finally blocks, so a failed write
                // still releases them.
                out.close();
            }
        } finally {
            connection.close();
        }
    }

    private static byte[] encode(Image image) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.writeByte(8); // bits per channel
        ihdr.writeByte(6); // truecolour with alpha
        ihdr.writeByte(0); // deflate
        ihdr.writeByte(0); // adaptive filtering, every row unfiltered here
        ihdr.writeByte(0); // no interlace

        int[] row = new int[width];
        // One filter byte, left at zero (no filter) on every row, then four bytes a pixel; a
        // 40-pixel row takes 1 + 160 = 161 bytes.
        byte[] scanline = new byte[1 + (width << 2)];
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        // All rows pass through one deflate stream, which gives one compressed block for the
        // single IDAT chunk.
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            image.getRGB(row, 0, width, 0, y, width, 1);
            for (int x = 0, i = 1; x < width; x++) {
                int argb = row[x];
                // The ARGB int is reordered to red, green, blue, alpha; 0x801E3C5A gives the bytes
                // 1E 3C 5A 80.
                scanline[i++] = (byte) (argb >> 16);
                scanline[i++] = (byte) (argb >> 8);
                scanline[i++] = (byte) argb;
                scanline[i++] = (byte) (argb >>> 24);
            }
            deflater.write(scanline);
        }
        // Closing flushes the last compressed bytes, which must happen before pixels is read.
        deflater.close();

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(SIGNATURE);
        writeChunk(out, "IHDR", header.toByteArray());
        writeChunk(out, "IDAT", pixels.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return file.toByteArray();
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        // The CRC covers the type name and the data but not the length, and the low 32 bits of its
        // long value are written.
        out.writeInt((int) crc.getValue());
    }
}
