/**
 * Holds an offset, an owning node and a level starting at 67.
 */
public final class ScrollState {

    public int offset;
    public Node owner;
    public int level = 67;
}
