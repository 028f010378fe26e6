/**
 * Holds three ByteStrings (front, back and spare), each created in the constructor, along with
 * counters and flags that start at zero or false.
 */
public final class ShotState {
    public int counter;
    public ByteString front;
    public ByteString back;
    public ByteString spare;
    public int capacity;
    public boolean locked;
    public int cursor;
    public boolean ready;

    public ShotState() {
        counter = 0;
        back = new ByteString();
        spare = new ByteString();
        front = new ByteString();
    }
}
