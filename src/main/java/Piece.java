/**
 * Group of Unit cells on a board, keyed by direction, each placed at the piece's (x, y) plus that
 * cell's forward offset. Moves check isClear, and rotations try five kick offsets in order through
 * canPlaceAt. Locking writes the cells into board rows. Neighbour masks in neighborBits let
 * collision checks ignore squares held by the piece's own cells, and let cells with no neighbours
 * be split into pieces of their own. The constructor builds count cells, anchors the head at
 * offset (0, 0), and starts position, type and kickIndex at -1.
 */
public abstract class Piece { public Piece(Board board, int count) { this.board = board;
    x = -1; y = -1; kickIndex = -1; rotation = 0; type = -1;
    blockCount = count; createCells(count);
    cells.getHead().columnOffset = 0; cells.getHead().rowOffset = 0; }

  public final void dispose() { releaseCells(); }

  /**
   * Kind 0 takes kickTableB, and every other kind, including the base class's -1, takes
   * kickTableA. kickTable stays null until this runs, so getKickX and getKickY depend on it.
   */
  public final void selectKickTable() { if (getKind() == 0) { kickTable = kickTableB; } else { kickTable = kickTableA; } }

  public final void createCells(int count) { cells = new SpriteList();
    // Directions run from count - 1 down to 0 and index neighborBits, so count has to stay within
    // its four entries.
    int i = count - 1; for (; i >= 0; i--)
      cells.addNode(board, this).direction = i;  }

  public final void releaseCells() { cells.clear(); cells = null; }

  /**
   * Each source cell's colour, graphic and position go to the cell here with the same direction.
   */
  public final void copyFrom(Piece other) { board = other.board;
    rotation = other.rotation; setPosition(other.x, other.y);
    blockCount = other.blockCount;
    locked = other.locked; type = other.type;

    for (Unit source = other.firstCell(); source != null; source = source.next) {
      int i = source.direction; Unit target = cells.findByDirection(i);
      neighborBits[i] = other.neighborBits[i]; byte b = source.getColour();
      target.setData(b, PieceSprite.defaultContent(b)); target.view.setGraphic(source.getGraphic());
      target.setPosition(source.column, source.row);
      target.draw(); }  }
  public boolean canRotate() { return true; }
  public boolean isFixed() { return false; }
  public byte getKind() { return -1; }
  public abstract boolean canPlaceAt(int dx, int dy, int newRotation);
  /**
   * A cell that cannot move blocks only when no cell of this piece lies that way, because a square
   * held by the piece itself does not count. A piece with no cells reports false.
   */
  public final boolean isClear(int dx, int dy) { Unit cell = cells.getHead();
    if (cell == null) return false;

    for (; cell != null; cell = cell.next) {
      if ((cell.canMoveTo(dx, dy)) || (!isDirectionAllowed(cell.direction, dx, dy))) {
        continue;
      }

      return false; }
    return true; }
  public final Unit firstCell() { return cells.getHead(); }
  public final byte getFirstCellType() { return cells.getHead().state; }
  public final Unit getCell(int direction) { return cells.findByDirection(direction); }

  public final void setPosition(int newX, int newY) { x = newX; y = newY; for (Unit cell = cells.getHead(); cell != null; cell = cell.next) cell.setPosition(newX + cell.getForwardX(), newY + cell.getForwardY());  }

  // each cell's byte holds one 4-bit neighbour mask per rotation
  public final byte getNibble(int direction, int shift) { return (byte)(neighborBits[direction] >> shift & 0xF); }
  public static boolean isInBounds(int col, int row) { if ((col < 0) || (col >= 4) || (row < 0) || (row >= 4)) return false; return true;
  }
  /**
   * Bits are 1 for dx < 0, 2 for dy > 0, 4 for dx > 0 and 8 for dy < 0, combined for diagonals. So
   * (-1, -1) gives 9, and no movement gives 0.
   */
  public static int getDirectionBits(int dx, int dy) { if ((dx < 0) && (dy < 0)) return 9;
    if ((dx > 0) && (dy < 0)) return 12;
    if ((dx < 0) && (dy > 0)) return 3;
    if ((dx > 0) && (dy > 0)) return 6;
    if (dx > 0) return 4;
    if (dx < 0) return 1;
    if (dy > 0) return 2;
    if (dy < 0) return 8; return 0;
  }
  public final void resetRotation() { rotation = 0; }

  /**
   * Sets moved only on success, and canDrop returns false once moved is set.
   */
  public final boolean moveIfClear(int dx, int dy) { boolean result = false;
    if (isClear(dx, dy)) {
      shiftWithLock(dx, dy); moved = true; result = true; }
    return result; }

  public final void shift(int dx, int dy, boolean refresh) { x += dx; y += dy;

    for (Unit cell = cells.getHead(); cell != null; cell = cell.next) {
      cell.move(dx, dy, refresh);
    }
  }

  /**
   * Rotation wraps within 0 to 3: clockwise from 3 tries 0, and counter-clockwise from 0 tries 3.
   */
  public final boolean rotate(boolean clockwise) { if (clockwise) return tryRotateTo(rotation >= 3 ? 0 : rotation + 1); return tryRotateTo(rotation <= 0 ? 3 : rotation - 1); }

  /**
   * Cells at row 40 or beyond are not placed. The result becomes false if any placed cell sits at
   * row 20 or more, so true means every placed cell is below row 20.
   */
  public final boolean lockIntoBoard() { boolean result = true; locked = true;

    for (Unit cell = cells.getHead(); cell != null; cell = cell.next) {
      int row = cell.row;
      if (row < 40) { int column = cell.column; board.placeCell(row, column, cell); if (row >= 20) result = false;
      } }
    return result; }

  public final void respawn() { setPosition(board.spawnColumn(), 19); locked = false; }
  public final boolean canDrop(boolean checkRotation) { if ((moved) || (isFixed())) return false; 
    if (checkRotation) { return canRotate(); }
    return true; }

  /**
   * The next cell is saved first because moveCellTo destroys the current node. The pass stops once
   * one cell remains, and exposed cells in marked rows stay.
   */
  public final void transferSurplus() { for (Unit cell = cells.getHead(); (cell != null) && (blockCount > 1);) {
      Unit following = cell.next;

      if (isExposed(cell)) { int row = cell.row;
        if (!Board.isRowMarked(board.markedRows, row)) { moveCellTo(board.createPieceFor(this), cell); }
      }
      cell = following; }
  }

  public final void decrementBlocks() { blockCount -= 1; }

  /**
   * Offsets are shifted by one, so offsets -1 to 2 land in the 4x4 grid, indexed [column][row].
   * Offsets outside that range throw.
   */
  public final void updateNeighbors() { boolean[][] occupied = new boolean[4][4];
    for (int row = 0; row < 4; row++) { for (int col = 0; col < 4; col++) occupied[row][col] = false; }
    for (Unit cell = cells.getHead(); cell != null; cell = cell.next) { int j = cell.columnOffset + 1; int i = cell.rowOffset + 1; if (cell.isActive()) occupied[j][i] = true;
    }
    // Each neighbour bit is stored in both nibbles: row - 1 as 0x88, column + 1 as 0x44, row + 1
    // as 0x22 and column - 1 as 0x11. getNibble's right shift by the rotation therefore rotates
    // the mask. A cell with only a row - 1 neighbour holds 0x88, and at rotation 1 its nibble is
    // 4, the bit getDirectionBits uses for dx > 0.
    for (Unit cell = cells.getHead(); cell != null; cell = cell.next) { int k = cell.direction; if (!cell.isActive())
        neighborBits[k] = 0;
      else { int n = cell.columnOffset + 1; int m = cell.rowOffset + 1; byte b = 0; if ((isInBounds(n, m - 1)) && (occupied[n][(m - 1)])) b = -120; if ((isInBounds(n + 1, m)) && (occupied[(n + 1)][m])) b |= 0x44; if ((isInBounds(n, m + 1)) && (occupied[n][(m + 1)])) b |= 0x22; if ((isInBounds(n - 1, m)) && (occupied[(n - 1)][m])) b |= 0x11; neighborBits[k] = b;
      } }
  }
  public final boolean isDirectionAllowed(int direction, int dx, int dy) { if ((getDirectionBits(dx, dy) & getNibble(direction, rotation)) == 0) return true; return false; }

  public final boolean hasType(byte kind) { if (type == kind) return true; return false; }
  public final void setCellKind(byte kind) { Unit cell = firstCell(); FrameSet content = PieceSprite.selectContent(kind, cell.getShape());
    for (; cell != null; cell = cell.next) cell.setData(kind, content);  }

  public final void setCellStyle(byte style) { for (Unit cell = firstCell(); cell != null; cell = cell.next) { cell.setPose(style);
    } }
  /**
   * The first test that fits wins. Each offset is the current rotation's entry minus the target's.
   * With kickTableA going from 0 to 1, test 1 gives (-1, 0) and test 2 gives (-1, -1). If none
   * fits, rotation, position and kickIndex stay unchanged.
   */
  public boolean tryRotateTo(int newRotation) { boolean result = false;

    for (int i = 0; i < 5; i++) { int fromX = getKickX(i, rotation);
      int fromY = getKickY(i, rotation);

      int dx = fromX - getKickX(i, newRotation);
      int dy = fromY - getKickY(i, newRotation);

      if (canPlaceAt(dx, dy, newRotation)) {
        rotation = newRotation; setPosition(x + dx, y + dy); kickIndex = i; result = true; break;
      } }
    return result; }

  public final boolean isBlockedByTypes() { if ((hasType((byte)2)) || (hasType((byte)3))) return true; return false; }

  // kick tables hold 5 (x, y) offset pairs per rotation
  public final int getKickX(int test, int rot) { return kickTable[((rot * 5 + test) * 2)]; }
  public final void setFlagOnCells(boolean flag) { for (Unit cell = cells.getHead(); cell != null; cell = cell.next) cell.view.setFlag(flag);  }

  /**
   * Index (rot * 5 + test) * 2 + 1, so rotation 1, test 2 reads entries 14 and 15 for x and y.
   */
  public final int getKickY(int test, int rot) { return kickTable[((rot * 5 + test) * 2 + 1)]; }

  /**
   * Removes every cell but the given direction and recomputes neighbours, so the kept cell's mask
   * becomes zero. It then writes that cell into its board row at its column.
   */
  public final void transferTo(int direction) { blockCount = 1;

    for (Unit cell = cells.getHead(); cell != null;) { Unit following = cell.next; if (cell.direction != direction) cells.removeNode(cell); cell = following; }
    updateNeighbors(); Unit kept = getCell(direction); int column = kept.column; int row = kept.row;
    board.getRow(row).placeUnit(column, kept); }

  public final boolean isExposed(Unit cell)
  {
    if ((cell.isActive()) && (neighborBits[cell.direction] == 0)) return true; return false; }
  /**
   * The target trims itself to the same direction before this piece destroys its own node.
   * blockCount and the remaining masks are updated afterwards.
   */
  public final void moveCellTo(Piece target, Unit cell) { target.transferTo(cell.direction); cells.destroyNode(cell);
    decrementBlocks(); updateNeighbors(); }

  // mode tags leave the colour shown as it is
  public final void setState(byte state) { for (Unit cell = cells.getHead(); cell != null; cell = cell.next) cell.state = state; }

  // offsets are (column, row) pairs in rotation 0, the head's first
  public final void setShape(int[] offsets, byte kind) { int i = 0;
    // Offsets are read two at a time, so the array needs at least two entries per cell.
    for (Unit cell = cells.getHead(); cell != null; cell = cell.next) { cell.columnOffset = offsets[i++]; cell.rowOffset = offsets[i++]; cell.setState(kind); } }

  // every cell turned to rot and moved by (dx, dy) lies between the walls on a free square
  public final boolean fitsAt(int dx, int dy, int rot) { int old = rotation; rotation = rot; boolean result = true;
    for (Unit cell = cells.getHead(); cell != null; cell = cell.next) { int col = x + dx + cell.getForwardX(); int row = y + dy + cell.getForwardY();
      if ((col <= board.getMinX()) || (col >= board.getMaxX()) || (row >= board.getMaxY()) || (board.isOccupied(col, row))) result = false; }
    rotation = old; return result; }

  public final void shiftWithLock(int dx, int dy) {
        shift(dx, dy, true);
    }
  
  /**
   * One mask byte per cell, indexed by direction.
   */
  public byte[] neighborBits = new byte[4];
  public Board board;
  public int x;
  public int y;
  public int blockCount;
  public boolean locked;
  public boolean moved;
  public int rotation;
  /**
   * The kick test that last succeeded in tryRotateTo, or -1 before any successful rotation.
   */
  public int kickIndex;
  public byte type;
  public SpriteList cells;
  public int[] kickTable;
  /**
   * Holds 4 rotations × 5 tests × (x, y) = 40 entries, and rotations 0 and 2 here are all zero.
   */
  public static int[] kickTableA = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, -2, 1, -2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 1, 0, -2, -1, -2 };

  public static int[] kickTableB = { 0, 0, -1, 0, 2, 0, -1, 0, 2, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 2, -1, -1, 1, -1, -2, -1, 1, 0, -2, 0, 0, -1, 0, -1, 0, -1, 0, 1, 0, -2 };

  public Piece next;
  public Piece sibling;
}
