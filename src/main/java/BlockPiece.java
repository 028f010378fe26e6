/**
 * A single block: garbage (style 8), filler (10), timed (9) or a converted cell (12).
 */
public final class BlockPiece extends Piece {
    public boolean timed;

    public BlockPiece(Board board) {
        super(board, 1);
    }

    public final byte getKind() {
        return -2;
    }

    public final void setColor(byte style) {
        this.firstCell().setState(style);
        this.timed = style == 9;
    }

    public final boolean hasTimer() {
        return this.timed;
    }

    public final boolean canPlaceAt(int dx, int dy, int rotation) {
        return this.fitsAt(dx, dy, 0);
    }
}
