/**
 * The Z piece.
 */
public final class DropPiece extends Piece {
    public DropPiece(Board board) {
        super(board, 4);
        // Read as column and row pairs, two cells sit one row above the origin at columns -1 and
        // 0, two on its row at columns 0 and 1.
        this.setShape(new int[]{0,0,-1,-1,0,-1,1,0}, (byte)6);
    }

    public final byte getKind() {
        return 6;
    }

    /**
     * The rotation is passed on, where the single block always tests rotation 0.
     */
    public final boolean canPlaceAt(int dx, int dy, int rotation) {
        return this.fitsAt(dx, dy, rotation);
    }
}
