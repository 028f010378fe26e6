/**
 * A four-cell piece. The head sits at the origin and the other cells sit at offsets (-1,0), (0,-1)
 * and (0,1).
 */
public final class ShapeStage
extends Piece {
    private ShapeStage(Board board, int n) {
        super(board, n);
        Unit unit = this.cells.getHead();
        unit.setState((byte)5);
        Unit unit2 = unit.next;
        unit2.setState((byte)5);
        unit2.offsetY = 0;
        unit2.offsetX = -1;
        Unit unit3 = unit2.next;
        unit3.setState((byte)5);
        unit3.offsetY = -1;
        unit3.offsetX = 0;
        Unit unit4 = unit3.next;
        unit4.setState((byte)5);
        unit4.offsetY = 1;
        unit4.offsetX = 0;
    }

    public ShapeStage(Board board) {
        this(board, 4);
    }

    public final byte getKind() {
        return 5;
    }

    /**
     * Checks the cell at the moved position for rotation n3. Each rotation has its own edge
     * margins and occupancy tests, and rotation values outside 0 to 3 return true.
     */
    public final boolean canPlaceAt(int n, int n2, int n3) {
        boolean bl = true;
        Board board = this.board;
        int n4 = this.x + n;
        int n5 = this.y + n2;
        switch (n3) {
            case 0: {
                // Rotation 0 needs x strictly between minX+1 and maxX-1 and y below maxY.
                if (n4 > board.getMinX() + 1 && n4 < board.getMaxX() - 1 && n5 < board.getMaxY() && !board.isOccupied(n4, n5 - 1) && !board.isOccupiedBy(7, n4 - 1, n5)) break;
                bl = false;
                break;
            }
            case 1: {
                if (n4 > board.getMinX() + 0 && n4 < board.getMaxX() - 1 && n5 < board.getMaxY() - 1 && !board.isOccupied(n4, n5 - 1) && !board.isOccupiedBy(3, n4, n5) && !board.isOccupied(n4, n5 + 1)) break;
                bl = false;
                break;
            }
            case 2: {
                if (n4 > board.getMinX() + 1 && n4 < board.getMaxX() - 1 && n5 < board.getMaxY() - 1 && !board.isOccupiedBy(7, n4 - 1, n5) && !board.isOccupied(n4, n5 + 1)) break;
                bl = false;
                break;
            }
            case 3: {
                if (n4 > board.getMinX() + 1 && n4 < board.getMaxX() && n5 < board.getMaxY() - 1 && !board.isOccupied(n4, n5 - 1) && !board.isOccupiedBy(3, n4 - 1, n5) && !board.isOccupied(n4, n5 + 1)) break;
                bl = false;
            }
        }
        return bl;
    }
}
