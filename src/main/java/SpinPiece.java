/**
 * The O piece. It turns in place, so its cells keep rotation 0.
 */
public final class SpinPiece extends Piece {
    public SpinPiece(Board board) {
        super(board, 4);
        this.setShape(new int[]{0, 0, 0, -1, 1, -1, 1, 0}, (byte)3);
    }

    public final byte getKind() {
        return 3;
    }

    public final boolean canPlaceAt(int dx, int dy, int rotation) {
        return this.fitsAt(dx, dy, 0);
    }

    public final boolean tryRotateTo(int newRotation) {
        this.kickIndex = 0;
        return true;
    }
}
