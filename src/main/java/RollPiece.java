/**
 * The S piece.
 */
public final class RollPiece extends Piece {
    public RollPiece(Board board) {
        super(board, 4);
        // Four cells as (x, y) pairs: (0,0), (0,-1), (1,-1) and (-1,0).
        this.setShape(new int[]{0,0,0,-1,1,-1,-1,0}, (byte)4);
    }

    public final byte getKind() {
        return 4;
    }

    public final boolean canPlaceAt(int dx, int dy, int rotation) {
        // No rule of its own: the piece fits wherever fitsAt finds its cells free.
        return this.fitsAt(dx, dy, rotation);
    }
}
