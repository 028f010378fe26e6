/**
 * A byte stream over a buffer.
 */
public abstract class StreamBase {
    public abstract int read(byte[] buf, int len);

    public abstract int write(byte[] data, int length);

    public abstract int readInt();

    public abstract void writeInt(int value);

    public abstract void close();
}
