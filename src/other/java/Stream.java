/**
 * Cursor state over a Level's data. Every kind sets level, sets mark to 2 and has no cells. Kinds
 * other than 1 also allocate a 7-byte data buffer, so kind 1 starts with data null.
 */
public final class Stream {

    public Level level;
    public int position;
    public byte kind;
    public int length;
    public int limit;
    public byte[] data;
    public TypedNode[] cells;
    public int mark;

    public Stream(final Level level, final int kind) {
        this.kind = (byte) kind;
        if (kind != 1) {

            this.cells = null;
            this.level = level;
            this.mark = 2;
            this.data = new byte[7];
            return;

        }
        this.cells = null;
        this.level = level;
        this.mark = 2;
    }
}
