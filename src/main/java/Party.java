/**
 * One board row: the cell in each of the 10 columns and a bit per filled column.
 */
public final class Party {
    public Unit[] cells = new Unit[10];
    /**
     * Bit c set when column c is filled; 1023 is a full row.
     */
    public short filledMask;

    public final boolean isOccupied(int column) {
        return (this.filledMask & 1 << column) != 0;
    }

    public final boolean hasAny() {
        return this.filledMask != 0;
    }

    public final Unit getSlot(int column) {
        return this.cells[column];
    }

    public final void placeUnit(int column, Unit cell) {
        this.cells[column] = cell;
        this.filledMask = (short)(this.filledMask | 1 << column);
    }

    public final void clearSlot(int column) {
        this.cells[column] = null;
        this.filledMask = (short)(this.filledMask & ~(1 << column));
    }

    /**
     * Empties the row's slots; the blocks stay in their pieces until the rows are rebuilt.
     */
    public final void removeMatching(GameEngine engine) {
        for(int column = 0; column < 10; ++column) {
            this.clearSlot(column);
        }
    }

    /**
     * Re-checks a tagged cell: its piece loses the tag, and the result tells whether the piece now
     * hangs free and should fall.
     */
    public final boolean updateCell(int column) {
        Piece piece = this.cells[column].owner;
        piece.setState(piece.firstCell().getColour());
        return piece.isClear(0, 1);
    }
}
