/*
 * Scales images by picking the nearest source pixel, converts objects to and from bytes through
 * ObjectSerializer, and keeps one byte record per named record store. saveRecord replaces a
 * store's content with one record and loadRecord reads it back; each opens and closes the store
 * itself, so no store stays open between calls.
 */
package com.garlevel.util;

import app.serialization.ObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ResourceUtil {
	static {
		new Random();
	}

	/**
	 * Returns the scaled Image.
	 * 
	 * @param src
	 * @param distWidth
	 * @param distHeight
	 * @return
	 */
	public final static Image scaleImage(Image src, int distWidth, int distHeight)  {
	
		int sourceWidth = src.getWidth();
		int sourceHeight = src.getHeight();
		
		int[] in = new int[src.getWidth() * src.getHeight()];

		src.getRGB(in, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

		int[] inYColl = new int[distHeight];
		int[] inXColl = new int[distWidth];
		int[] out = new int[distWidth * distHeight];

		for (int i = 0; i < distHeight; i++) {
			// Row offsets are precomputed: for a 100x50 source and distHeight 100, output row 3
			// reads source row 3*50/100 = 1, offset 1*100 = 100.
			inYColl[i] = (i * sourceHeight / distHeight) * sourceWidth;
		}
		for (int j = 0; j < distWidth; j++) {
			// Since j is below distWidth, j*sourceWidth/distWidth stays below sourceWidth, so
			// every index into in lies within the source.
			inXColl[j] = (j * sourceWidth / distWidth);
		}

		// h is where output row i starts in out.
		for (int i = 0, h = 0; i < distHeight; h += distWidth, i++) {
			for (int j = 0; j < distWidth; j++) {
				out[h + j] = in[inYColl[i] + inXColl[j]];
			}
		}
		// Passing true keeps the alpha channel of the sampled pixels.
		return Image.createRGBImage(out, distWidth, distHeight, true);
	}

	/**
	 * Deserializes the bytearray into an object.
	 * 
	 * @param b
	 * @return
	 */
	public final static Object deserialize(byte[] b, ObjectSerializer serializer) {
		// Any exception, malformed bytes included, makes this return null rather than throw.
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(b);
			Object o = ObjectSerializer.readObject(in,null);
			in.close();
			return o;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Serializes the object into a byteArray.
	 * 
	 * @param o
	 * @return
	 */
	public final static byte[] serialize(Object o) {
		// On any failure the caller gets null instead of an exception.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectSerializer.writeObject(o, out);
			byte[] b = out.toByteArray();
			out.close();
			return b;
		} catch (Exception e) {
			return null;
		}
	}
	
	public final static void saveRecord(final String name, final byte[] data) throws RecordStoreException {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(name, true);
			// The new record is added before the old ones are deleted, so the store ends with
			// exactly one record, and a failed add keeps the old one and reaches the caller.
			RecordEnumeration old = recordStore.enumerateRecords(null, null, false);
			recordStore.addRecord(data, 0, data.length);
			while (old.hasNextElement()) {
				recordStore.deleteRecord(old.nextRecordId());
			}
			old.destroy();
		} finally {
			try {
				// If opening failed, recordStore is null and the failed close is caught here, so
				// the open error still reaches the caller.
				recordStore.closeRecordStore();		} catch (Exception e) {
				
			}
		}
	}
	public final static byte[] loadRecord(String name) {
		byte[] result = null;
		RecordStore recordStore = null;
		try {
			// Opening with false does not create a missing store, so an absent, empty or
			// unreadable store makes this return null.
			recordStore = RecordStore.openRecordStore(name, false);
			if (recordStore.getNumRecords() > 0) {
				RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
				if (recordEnum.hasNextElement()) {
					result = recordEnum.nextRecord();
				}
				recordEnum.destroy();
			}
		} catch (Exception e) {
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return result;
	}
}
