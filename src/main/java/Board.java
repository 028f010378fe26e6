/**
 * The playfield: 40 rows of 10 columns, rows 20 to 39 visible, and the two lists of pieces on it.
 */
public final class Board {
    public GameEngine engine;
    public Party[] rows;
    /**
     * The tetrominoes made by the generator.
     */
    public StageManager fixedBlocks;
    /**
     * Single blocks and the pieces split off after a clear.
     */
    public StageManager activeBlocks;
    /**
     * A bit per full row, found by scanRows().
     */
    public long fullRowMask;
    /**
     * The rows being removed.
     */
    public long markedRows;
    /**
     * The highest filled row, 40 when empty.
     */
    public int topRow;

    public Board(GameEngine engine) {
        this.engine = engine;
        this.rows = new Party[40];
        for(int row = 0; row < 40; ++row) {
            this.rows[row] = new Party();
        }

        this.fixedBlocks = new StageManager();
        this.activeBlocks = new StageManager();
        this.topRow = 40;
    }

    public final boolean isOccupied(int column, int row) {
        if(row >= 40 || row < 0) {
            return false;
        }

        return this.rows[row].isOccupied(column);
    }

    // mask is tested from column x on, so 7 tests x, x+1 and x+2
    public final boolean isOccupiedBy(int mask, int x, int row) {
        if(row >= 40 || row < 0) {
            return false;
        }

        return (this.rows[row].filledMask >> x & mask) != 0;
    }

    public final int getMinX() {
        return this.engine.getMinX();
    }

    public final int getMaxX() {
        return this.engine.getMaxX();
    }

    public final int getMaxY() {
        return this.engine.getMaxY();
    }

    public final int spawnColumn() {
        return this.engine.getSpawnColumn();
    }

    public final Party getRow(int row) {
        return this.rows[row];
    }

    public final Piece createPiece(byte kind) {
        if(kind == -2) {
            return this.activeBlocks.createAndPush(kind, this);
        }

        return this.fixedBlocks.createAndPush(kind, this);
    }

    public final Piece createPieceFor(Piece piece) {
        Piece part = this.activeBlocks.createAndPush(piece.getKind(), this);
        part.copyFrom(piece);
        return part;
    }

    public final void removePiece(Piece piece) {
        StageManager list = this.activeBlocks;
        for(Piece p = this.fixedBlocks.top(); p != null; p = p.next) {
            if(p == piece) {
                list = this.fixedBlocks;
            }
        }

        list.remove(piece);
    }

    /**
     * Puts a locked piece's cell on the board; the mode may tag it.
     */
    public final void placeCell(int row, int column, Unit cell) {
        this.setCell(row, column, cell);
        this.engine.acceptBlock(cell);
    }

    public final void setCell(int row, int column, Unit cell) {
        this.rows[row].placeUnit(column, cell);
        if(row < this.topRow) {
            this.topRow = row;
        }
    }

    public final void clearCell(int row, int column) {
        this.rows[row].clearSlot(column);
    }

    public final void scanRows() {
        this.fullRowMask = 0L;
        for(int row = 0; row < 40; ++row) {
            if(this.rows[row].filledMask == 1023) {
                this.fullRowMask |= 1L << row;
            }
        }
    }

    public static int countRows(long mask) {
        int count = 0;
        for(; mask != 0L; mask &= mask - 1L) {
            ++count;
        }

        return count;
    }

    public static boolean isRowMarked(long mask, int row) {
        return (mask & 1L << row) != 0L;
    }

    public final int getClearedLines() {
        this.scanRows();
        return countRows(this.fullRowMask);
    }

    /**
     * Removes the full rows found by scanRows(): their cells leave their pieces, cells left on
     * their own become single pieces, and the rows above move down.
     */
    public final void clearRows() {
        this.markedRows = this.fullRowMask;
        for(int row = 0; row < 40; ++row) {
            if(isRowMarked(this.markedRows, row)) {
                for(int column = 0; column < 10; ++column) {
                    Unit cell = this.rows[row].getSlot(column);
                    cell.active = false;
                    cell.owner.updateNeighbors();
                }
            }
        }

        for(int row = 0; row < 40; ++row) {
            if(isRowMarked(this.markedRows, row)) {
                for(int column = 0; column < 10; ++column) {
                    Unit cell = this.rows[row].getSlot(column);
                    this.rows[row].clearSlot(column);
                    cell.owner.transferSurplus();
                    this.detachCell(cell);
                }
            }
        }

        // Each remaining row drops by the number of removed rows below it
        int drop = 0;
        for(int row = 39; row >= 0; --row) {
            if(isRowMarked(this.markedRows, row)) {
                ++drop;
            } else if(drop > 0) {
                this.moveRow(row, row + drop);
            }
        }

        this.markedRows = 0L;
        this.fullRowMask = 0L;
        this.findTopRow();
    }

    private void moveRow(int from, int to) {
        Party source = this.rows[from];
        for(int column = 0; column < 10; ++column) {
            Unit cell = source.getSlot(column);
            if(cell != null) {
                source.clearSlot(column);
                cell.move(0, to - from, true);
                this.rows[to].placeUnit(column, cell);
            }
        }
    }

    private void findTopRow() {
        this.topRow = 40;
        for(int row = 39; row >= 0; --row) {
            if(this.rows[row].hasAny()) {
                this.topRow = row;
            }
        }
    }

    /**
     * One cascade step: every locked piece with room below falls n rows. True if any moved.
     */
    public final boolean hasFreeRows(int n) {
        boolean moved = false;
        for(int step = 0; step < n; ++step) {
            moved |= this.dropPieces(this.fixedBlocks);
            moved |= this.dropPieces(this.activeBlocks);
        }

        this.findTopRow();
        return moved;
    }

    private boolean dropPieces(StageManager list) {
        boolean moved = false;
        for(Piece piece = list.top(); piece != null; piece = piece.next) {
            if(piece.locked && piece.firstCell() != null && !piece.isFixed()) {
                this.liftCells(piece);
                piece.moved = false;
                if(piece.moveIfClear(0, 1)) {
                    moved = true;
                }

                for(Unit cell = piece.firstCell(); cell != null; cell = cell.next) {
                    if(cell.row < 40) {
                        this.setCell(cell.row, cell.column, cell);
                    }
                }
            }
        }

        return moved;
    }

    private void liftCells(Piece piece) {
        for(Unit cell = piece.firstCell(); cell != null; cell = cell.next) {
            if(cell.row < 40) {
                this.rows[cell.row].clearSlot(cell.column);
            }
        }
    }

    /**
     * Takes a cell out of its piece, removing the piece once it is empty. The active piece stays
     * until the engine drops it.
     */
    public final void detachCell(Unit cell) {
        Piece piece = cell.owner;
        piece.cells.destroyNode(cell);
        piece.decrementBlocks();
        piece.updateNeighbors();
        if(piece.firstCell() == null && piece != this.engine.activePiece) {
            this.engine.removePiece(piece);
        }
    }

    /**
     * A row cannot be pushed in while the top row holds a block.
     */
    public final boolean isBlocked() {
        return this.rows[0].hasAny();
    }

    /**
     * Moves every block on the board up one row, so a row built under the board at row 40 becomes
     * row 39, and rebuilds the rows from the blocks' places.
     */
    public final void settleRows() {
        for(int row = 0; row < 40; ++row) {
            for(int column = 0; column < 10; ++column) {
                this.rows[row].clearSlot(column);
            }
        }

        this.raise(this.fixedBlocks);
        this.raise(this.activeBlocks);
        this.findTopRow();
    }

    private void raise(StageManager list) {
        for(Piece piece = list.top(); piece != null; piece = piece.next) {
            if(piece.locked || piece.getKind() == -2) {
                for(Unit cell = piece.firstCell(); cell != null; cell = cell.next) {
                    cell.move(0, -1, true);
                    if(cell.row >= 0 && cell.row < 40) {
                        this.rows[cell.row].placeUnit(cell.column, cell);
                    }
                }
            }
        }
    }

    /**
     * Clears every block from the board.
     */
    public final void flush() {
        for(int row = 0; row < 40; ++row) {
            for(int column = 0; column < 10; ++column) {
                Unit cell = this.rows[row].getSlot(column);
                if(cell != null) {
                    this.rows[row].clearSlot(column);
                    this.detachCell(cell);
                }
            }
        }

        this.topRow = 40;
    }

    public final void release() {
        this.fixedBlocks.destroyAll();
        this.activeBlocks.destroyAll();
        this.fixedBlocks = null;
        this.activeBlocks = null;
    }
}
