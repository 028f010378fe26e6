/**
 * A four-cell piece of kind 2 whose cells all start in state 2. canPlaceAt tests a move by dx and
 * dy in a given rotation against the board edges and against the cells that the rotated shape
 * would cover. Rotations outside 0 to 3 match no case and always pass.
 */
public final class PieceValidator extends Piece {
   public final boolean canPlaceAt(int dx, int dy, int rotation) {
      Board board = this.board;
      int x = this.x + dx;
      int y = this.y + dy;
      // Each case returns false when the shifted position is out of its bounds or a listed cell is
      // taken. In rotation 1, for example, x must be above getMinX() and below getMaxX() - 1.
      switch(rotation) {
      case 0:
         // Bounds differ per rotation, e.g. rotation 0 allows y equal to getMaxY() - 1 and
         // rotation 3 allows x equal to getMaxX() - 1.
         if(x <= board.getMinX() + 1 || x >= board.getMaxX() - 1 || y > board.getMaxY() - 1 || board.isOccupied(x + 1, y - 1) || board.isOccupiedBy(7, x - 1, y)) {
            return false;
         }
         break;
      case 1:
         if(x <= board.getMinX() + 0 || x >= board.getMaxX() - 1 || y >= board.getMaxY() - 1 || board.isOccupied(x, y - 1) || board.isOccupied(x, y) || board.isOccupiedBy(3, x, y + 1)) {
            return false;
         }
         break;
      case 2:
         if(x <= board.getMinX() + 1 || x >= board.getMaxX() - 1 || y >= board.getMaxY() - 1 || board.isOccupiedBy(7, x - 1, y) || board.isOccupied(x - 1, y + 1)) {
            return false;
         }
         break;
      case 3:
         if(x <= board.getMinX() + 1 || x > board.getMaxX() - 1 || y >= board.getMaxY() - 1 || board.isOccupiedBy(3, x - 1, y - 1) || board.isOccupied(x, y) || board.isOccupied(x, y + 1)) {
            return false;
         }
      }

      return true;
   }

   private PieceValidator(Board board, int size) {
      super(board, size);
      // The head keeps the offsets Piece gave it. The next three cells get column and row offsets
      // (1, 0), (-1, 0) and (1, -1), so the list needs at least four cells.
      Unit first = this.cells.getHead();
      first.setState((byte)2);
      Unit block = first.next;
      block.setState((byte)2);
      block.columnOffset = 1;
      block.rowOffset = 0;
      block = block.next;
      block.setState((byte)2);
      block.columnOffset = -1;
      block.rowOffset = 0;
      block = block.next;
      block.setState((byte)2);
      block.columnOffset = 1;
      block.rowOffset = -1;
   }

   public PieceValidator(Board board) {
      this(board, 4);
   }

   public final byte getKind() {
      return 2;
   }
}
