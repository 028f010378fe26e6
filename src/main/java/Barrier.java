/**
 * The I piece.
 */
public final class Barrier extends Piece {
    /**
     * The constructor's 4 is the cell count; the offsets, read as column and row pairs, put all
     * four cells in one row.
     */
    public Barrier(Board board) {
        super(board, 4);
        this.setShape(new int[]{0,0,-1,0,1,0,2,0}, (byte)0);
    }

    public final byte getKind() {
        return 0;
    }

    public final boolean canPlaceAt(int dx, int dy, int rotation) {
        return this.fitsAt(dx, dy, rotation);
    }
}
