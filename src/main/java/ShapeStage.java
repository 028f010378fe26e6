/**
 * A four-cell piece of kind 5. The constructor sets every cell to state 5 and places the three
 * cells after the head at column and row offsets (0, -1), (-1, 0) and (1, 0). canPlaceAt tests the
 * head's moved position against the board limits and cell occupancy, with checks that differ for
 * each rotation.
 */
public final class ShapeStage
extends Piece {
    private ShapeStage(Board board, int count) {
        super(board, count);
        Unit unit = this.cells.getHead();
        unit.setState((byte)5);
        Unit unit2 = unit.next;
        unit2.setState((byte)5);
        unit2.columnOffset = 0;
        unit2.rowOffset = -1;
        Unit unit3 = unit2.next;
        unit3.setState((byte)5);
        unit3.columnOffset = -1;
        unit3.rowOffset = 0;
        Unit unit4 = unit3.next;
        unit4.setState((byte)5);
        unit4.columnOffset = 1;
        unit4.rowOffset = 0;
    }

    public ShapeStage(Board board) {
        this(board, 4);
    }

    public final byte getKind() {
        return 5;
    }

    /**
     * Checks the cell at the moved position for the given rotation. Each rotation has its own edge
     * margins and occupancy tests, and rotation values outside 0 to 3 return true.
     */
    public final boolean canPlaceAt(int dx, int dy, int rotation) {
        boolean fits = true;
        Board board = this.board;
        int cellX = this.x + dx;
        int cellY = this.y + dy;
        switch (rotation) {
            case 0: {
                // With getMinX 0 and getMaxX 9, cellX must be from 2 to 7. The cell above must be
                // free, and the left neighbour must not be occupied by 7.
                if (cellX > board.getMinX() + 1 && cellX < board.getMaxX() - 1 && cellY < board.getMaxY() && !board.isOccupied(cellX, cellY - 1) && !board.isOccupiedBy(7, cellX - 1, cellY)) break;
                fits = false;
                break;
            }
            case 1: {
                // Rotation 1 allows cellX one column further left than rotation 0 does, and it
                // also checks the cell below.
                if (cellX > board.getMinX() + 0 && cellX < board.getMaxX() - 1 && cellY < board.getMaxY() - 1 && !board.isOccupied(cellX, cellY - 1) && !board.isOccupiedBy(3, cellX, cellY) && !board.isOccupied(cellX, cellY + 1)) break;
                fits = false;
                break;
            }
            case 2: {
                if (cellX > board.getMinX() + 1 && cellX < board.getMaxX() - 1 && cellY < board.getMaxY() - 1 && !board.isOccupiedBy(7, cellX - 1, cellY) && !board.isOccupied(cellX, cellY + 1)) break;
                fits = false;
                break;
            }
            case 3: {
                // Rotation 3 allows cellX one column further right, up to getMaxX - 1.
                if (cellX > board.getMinX() + 1 && cellX < board.getMaxX() && cellY < board.getMaxY() - 1 && !board.isOccupied(cellX, cellY - 1) && !board.isOccupiedBy(3, cellX - 1, cellY) && !board.isOccupied(cellX, cellY + 1)) break;
                fits = false;
            }
        }
        return fits;
    }
}
