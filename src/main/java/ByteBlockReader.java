/**
 * Reads an int length, then that many bytes into data, and returns itself so calls can be chained.
 */
public final class ByteBlockReader {
    public ByteBlockReader readData(SaveReader reader) {
        int n = reader.readInt();
        data = reader.readBytes(n);
        return this;
    }

    public byte[] data;
}
