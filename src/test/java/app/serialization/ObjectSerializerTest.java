/*
 * Writes nine values of several kinds to one stream and reads them back in order, one per
 * readObject call. A byte source is stored as its bytes and comes back through the serializer's
 * createRecord, which the anonymous SERIALIZER answers by wrapping those bytes.
 */
package app.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import buffer.ByteSource;

/**
 * Each tag is written and read back; a byte source comes back as the record its serializer makes of
 * its bytes.
 */
public class ObjectSerializerTest {

    /**
     * Compared later only by its bytes, since the read-back is a new object.
     */
    private static final ByteSource RECORD = new ByteSource() {
        public int getLength() {
            return 3;
        }

        public byte[] getBytes() {
            return new byte[] {1, 2, 3};
        }
    };

    private static final ObjectSerializer SERIALIZER = new ObjectSerializer() {
        public ByteSource createRecord(final byte[] bytes) {
            return new ByteSource() {
                public int getLength() {
                    return bytes.length;
                }

                public byte[] getBytes() {
                    return bytes;
                }
            };
        }
    };

    @Test
    public void everyTagReadsBackInOrder() throws Exception {
        Vector vector = new Vector();
        vector.addElement("nested");
        vector.addElement(new Integer(-7));
        // The containers nest other kinds: a negative Integer, and a Long past the int range, 1 <<
        // 40.
        Hashtable table = new Hashtable();
        table.put("key", new Long(1L << 40));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Object[] values = {new Integer(42), "text", vector, table, RECORD, new byte[] {9, 8},
                new Long(-5), Boolean.TRUE, "last"};
        // All values share the stream, so a tag that reads a byte too many or too few shifts every
        // later value; the final string checks that the stream is still aligned.
        for (int i = 0; i < values.length; i++) {
            ObjectSerializer.writeObject(values[i], out);
        }

        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(new Integer(42), ObjectSerializer.readObject(in, SERIALIZER));
        assertEquals("text", ObjectSerializer.readObject(in, SERIALIZER));
        assertEquals(vector, ObjectSerializer.readObject(in, SERIALIZER));
        assertEquals(table, ObjectSerializer.readObject(in, SERIALIZER));
        assertArrayEquals(new byte[] {1, 2, 3},
                ((ByteSource) ObjectSerializer.readObject(in, SERIALIZER)).getBytes());
        // A plain byte array comes back as a byte array, not as a record.
        assertArrayEquals(new byte[] {9, 8}, (byte[]) ObjectSerializer.readObject(in, SERIALIZER));
        assertEquals(new Long(-5), ObjectSerializer.readObject(in, SERIALIZER));
        assertEquals(Boolean.TRUE, ObjectSerializer.readObject(in, SERIALIZER));
        assertEquals("last", ObjectSerializer.readObject(in, SERIALIZER));
    }
}
