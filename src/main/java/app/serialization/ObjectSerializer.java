/*
 * Encodes values as a tag byte followed by their data, and decodes them back, recursing into
 * Vector and Hashtable contents. The tags are 0 Integer, 1 String in modified UTF-8, 2 Vector, 3
 * Hashtable, 4 ByteSource, 5 byte array, 6 Long and 7 Boolean. Subclasses supply createRecord,
 * which readObject uses to rebuild a ByteSource; the serializer argument is dereferenced only for
 * tag 4.
 */
package app.serialization;

import buffer.ByteSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ObjectSerializer {
    public static void writeObject(Object value, ByteArrayOutputStream buffer) throws IOException {
        // Nested calls wrap the same buffer in new DataOutputStreams, and DataOutputStream writes
        // straight through to the buffer, so bytes land in call order. Values of any other type,
        // including null, write nothing.
        final DataOutputStream stream = new DataOutputStream(buffer);
        if (value instanceof ByteSource) {
            stream.writeByte(4);
            // Two ints precede the bytes, getLength() and then the actual array length; readObject
            // skips the first and sizes its buffer from the second.
            stream.writeInt(((ByteSource) value).getLength());
            byte[] temp = ((ByteSource) value).getBytes();
            stream.writeInt(temp.length);
            stream.write(temp);
        } else if (value instanceof String) {
            stream.writeByte(1);
            stream.writeUTF((String) value);
        } else if (value instanceof Integer) {
            // For example, Integer 5 becomes five bytes: tag 0 followed by 00 00 00 05.
            stream.writeByte(0);
            stream.writeInt(((Integer) value).intValue());
        } else if (value instanceof Long) {
            stream.writeByte(6);
            stream.writeLong(((Long) value).longValue());
        } else if (value instanceof Vector) {
            Vector input = (Vector) value;
            stream.writeByte(2);
            // A Vector holding "ab" becomes 02, then the count 00 00 00 01, then the element 01 00
            // 02 61 62.
            stream.writeInt(input.size());
            for (int i = 0; i < input.size(); i++) {
                writeObject(input.elementAt(i), buffer);
            }
        } else if (value instanceof Hashtable) {
            stream.writeByte(3);
            Hashtable map = (Hashtable) value;
            stream.writeInt(map.size());
            // Each key is written immediately before its value; the Hashtable's enumeration order
            // decides the order of the pairs in the output.
            for (Enumeration keys = map.keys(); keys.hasMoreElements();) {
                Object key = keys.nextElement();
                Object val = map.get(key);
                writeObject(key,buffer);
                writeObject(val, buffer);
            }
        } else if(value instanceof byte[]) {
        	 byte[] buff = (byte[]) value;
             stream.writeByte(5);
             stream.writeInt(buff.length);
             stream.write(buff,0,buff.length);
        }else if(value instanceof Boolean) {
        	 stream.writeByte(7);
             stream.writeBoolean(((Boolean)value).booleanValue());
        } 
    }

    /**
     * Makes the record that a byte source read back with tag 4 becomes.
     *
     * @param bytes the bytes that were written for it.
     */
    public abstract ByteSource createRecord(byte[] bytes);

    public static Object readObject(ByteArrayInputStream in, ObjectSerializer serializer) throws IOException {
        Object value = new Object();
        DataInputStream stream = new DataInputStream(in); 
        // An unknown tag leaves value as a plain new Object.
        switch (stream.readByte()) {
            case 0:
                value = new Integer(stream.readInt());
                break;
            case 1:
                value = stream.readUTF();
                break;
            case 2:
                int size = stream.readInt();
                Vector vector = new Vector(size);
                for (int i = 0; i < size; i++) {
                    // Elements are read from the same ByteArrayInputStream, and DataInputStream
                    // does no read-ahead, so each nested call starts right after the bytes already
                    // consumed.
                    vector.addElement(readObject(in, serializer));
                }
                value = vector;
                break;
            case 3:
                int count = stream.readInt();
                Hashtable map = new Hashtable(count);
                for (int i = 0; i < count; i++) {
                    // The key is read first, matching the key-then-value order that writeObject
                    // emits.
                    map.put(readObject(in, serializer), readObject(in, serializer));
                }
                value = map;
                break;
            case 4:// byte source
                stream.readInt(); // skip stored length
                int blen = stream.readInt();
                byte buff[] = new byte[blen];
               stream.read(buff);
                value = serializer.createRecord(buff);
                break;   
            case 5:// byte array
              int byteLen = stream.readInt();
              buff = new byte[byteLen];
              stream.read(buff);
              value = buff;
              break;
            case 6:// Long
              long l = stream.readLong();
              value = new Long(l);
              break; 
            case 7:// Boolean
                boolean b_value = stream.readBoolean();
                value = new Boolean(b_value);
                break; 
        }
        return value;
    }

}
