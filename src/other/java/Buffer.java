/**
 * Holds a byte array with a position and a capacity; it starts with no array and capacity 32.
 */
public final class Buffer
{
    public byte[] data;
    public int position;
    public int capacity;

    public Buffer()
    {
        this.data = null;
        this.capacity = 32;
    }
}
