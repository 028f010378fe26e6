/**
 * Keeps pieces in a LinkedCards stack, and addToStack pushes new pieces to the front. create
 * builds a piece from a kind byte, then selects its kick table and updates its neighbours;
 * createAndPush also adds the piece to the stack. refreshBlocks and destroyAll walk every piece
 * from the head through next and act on each piece's cells.
 */
public final class StageManager {
    public LinkedCards stack;

    public StageManager() {
        this.stack = new LinkedCards();
    }

    public final void remove(Piece piece) {
        this.stack.remove(piece);
    }

    /**
     * Head of the stack, where addToStack places new pieces; null when the stack is empty.
     */
    public final Piece top() {
        return this.stack.head;
    }

    /**
     * Maps a kind byte to a piece class, with -2 for the single block. Any other byte leaves piece
     * null, and the call below throws NullPointerException.
     */
    public static Piece create(byte kind, Board board) {
        Piece piece = null;
        switch (kind) {
            case -2: {
                piece = new BlockPiece(board);
                break;
            }
            case 0: {
                piece = new Barrier(board);
                break;
            }
            case 1: {
                piece = new LevelSprite(board);
                break;
            }
            case 2: {
                piece = new PieceValidator(board);
                break;
            }
            case 3: {
                piece = new SpinPiece(board);
                break;
            }
            case 4: {
                piece = new RollPiece(board);
                break;
            }
            case 5: {
                piece = new ShapeStage(board);
                break;
            }
            case 6: {
                piece = new DropPiece(board);
            }
        }
        // Kick table and neighbours are set only after the constructor has built the cells.
        piece.selectKickTable();
        piece.updateNeighbors();
        return piece;
    }

    public final Piece createAndPush(byte kind, Board board) {
        Piece piece = StageManager.create(kind, board);
        this.addToStack(piece);
        return piece;
    }

    /**
     * Recomputes each cell's content from its colour and pose, walking every piece from the
     * top.
     */
    public final void refreshBlocks() {
        Piece piece = this.top();
        while (piece != null) {
            for (Unit unit = piece.firstCell(); unit != null; unit = unit.next) {
                // Content depends only on the cell's colour and pose, so the refresh can be
                // repeated without changing the result.
                byte colour = unit.getColour();
                FrameSet frames = PieceSprite.selectContent(colour, unit.getPose());
                unit.setData(colour, frames);
            }
            piece = piece.next;
        }
    }

    /**
     * Destroys every piece's cells but leaves the pieces themselves on the stack.
     */
    public final void destroyAll() {
        Piece piece = this.top();
        while (piece != null) {
            piece.cells.destroyAll();
            piece = piece.next;
        }
    }

    private void addToStack(Piece piece) {
        this.stack.pushFront(piece);
    }
}
