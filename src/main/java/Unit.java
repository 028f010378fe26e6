/**
 * One cell of a piece. columnOffset and rowOffset are its offsets in rotation 0;
 * column and row are the cell's place on the board.
 */
public final class Unit {
    public Unit next;
    public Unit previous;
    public Board board;
    public Piece owner;
    public PieceSprite view;
    /**
     * The cell's index in its piece, the key for the piece's neighbour bits.
     */
    public int direction;
    public int column;
    public int row;
    public int rowOffset;
    public int columnOffset;
    /**
     * Colour or mode tag: the piece kind, 7 ghost, 8 garbage, 10 filler, 11 tagged, 12 converted.
     */
    public byte state;
    /**
     * Cleared once the cell's row is removed.
     */
    public boolean active;

    public Unit(Board board, Piece owner) {
        this.board = board;
        this.owner = owner;
        this.active = true;
        this.view = new PieceSprite();
    }

    // The offset turned clockwise by the owner's rotation, with y pointing down
    public final int getForwardX() {
        switch(this.owner.rotation) {
            case 1:
                return -this.rowOffset;
            case 2:
                return -this.columnOffset;
            case 3:
                return this.rowOffset;
            default:
                return this.columnOffset;
        }
    }

    public final int getForwardY() {
        switch(this.owner.rotation) {
            case 1:
                return this.columnOffset;
            case 2:
                return -this.rowOffset;
            case 3:
                return -this.columnOffset;
            default:
                return this.rowOffset;
        }
    }

    public final void setPosition(int column, int row) {
        this.column = column;
        this.row = row;
        this.updateView();
    }

    /**
     * Moves the cell; the view follows only when refresh is set, so a multi-row fall redraws once.
     */
    public final void move(int dx, int dy, boolean refresh) {
        this.column += dx;
        this.row += dy;
        if(refresh) {
            this.updateView();
        }
    }

    // Row 20 is the top visible row, at y 38; rows and columns are 4 units apart
    private void updateView() {
        this.view.setPosition((short)(this.column * 4), (short)(38 + (this.row - 20) * 4));
        this.view.setVisible(this.row >= 20 && this.row < 40);
    }

    public final boolean canMoveTo(int dx, int dy) {
        int column = this.column + dx;
        int row = this.row + dy;
        return column > this.board.getMinX() && column < this.board.getMaxX() && row < this.board.getMaxY() && !this.board.isOccupied(column, row);
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * The colour shown, which mode tags in state leave alone.
     */
    public final byte getColour() {
        return this.view.rotation;
    }

    public final void setState(byte state) {
        this.state = state;
        this.view.rotation = state;
    }

    public final void setData(byte colour, FrameSet frames) {
        this.view.setData(colour, frames);
    }

    // The ghost takes the active piece's colour
    public final void setFrame(byte colour) {
        this.setData(colour, PieceSprite.selectContent(colour, this.getPose()));
    }

    public final void updateDirection() {
        this.updateView();
    }

    public final byte getPose() {
        return this.view.kind;
    }

    public final byte getShape() {
        return this.getPose();
    }

    public final void setPose(byte pose) {
        this.view.setKind(pose);
    }

    public final Object getGraphic() {
        return this.view.getGraphic();
    }

    public final void draw() {
        this.view.invalidate();
    }

    /**
     * Frees the view; next stays set for lists that walk on after destroy.
     */
    public final void destroy() {
        ItemSlots.detachSlot(this.view);
        this.view.clear();
    }
}
