/**
 * The J piece.
 */
public final class LevelSprite extends Piece {
    public LevelSprite(Board board) {
        // Four cells, the count the shape below is given for.
        super(board, 4);
        this.setShape(new int[]{0,0,-1,-1,-1,0,1,0}, (byte)1);
    }

    public final byte getKind() {
        return 1;
    }

    /**
     * No rule of its own; the plain fit test decides.
     */
    public final boolean canPlaceAt(int dx, int dy, int rotation) {
        return this.fitsAt(dx, dy, rotation);
    }
}
