package buffer;

/**
 * Interface encapsulating a source for bytes, holding a number of available bytes and implements
 * the method for retrieving these.
 */
public interface ByteSource {

    /**
     * Getter method for the length of the available bytes.
     *
     * @return number of available bytes.
     */
    public int getLength();

    /**
     * Getter method for collecting the bytes of the Source.
     *
     * @return bytes in the Source.
     */
    public byte[] getBytes();
}
