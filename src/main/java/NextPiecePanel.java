public final class NextPiecePanel
extends Item {
    public short[] color = ShortVec3.create();

    public static NextPiecePanel cast(Object object) {
        return (NextPiecePanel)object;
    }

    public NextPiecePanel() {
    }

    public NextPiecePanel(UiNode parent) {
        this.setParent(parent);
    }

    /**
     * Copies and redraws only when the colour actually differs.
     */
    public final void setColor(short[] color) {
        if (!ShortVec3.isEqual(color, this.color)) {
            ShortVec3.copy(color, this.color);
            this.invalidate();
        }
    }

    public final void draw(Renderer renderer) {
        this.drawFilled(renderer, this.left, this.top, this.width, this.height);
    }

    /**
     * Property 8 with write true takes the colour from the query, and with write false writes the
     * current colour into it. Other properties go to the base class.
     */
    public final void handleQuery(int id, boolean write, PropertyValue query) {
        switch (id) {
            case 8: {
                if (write) {
                    this.setColor(query.getShape());
                    break;
                }
                query.setShape(this.color);
                break;
            }
            default: {
                super.handleQuery(id, write, query);
            }
        }
    }

    private void drawFilled(Renderer renderer, short left, short top, short width, short height) {
        renderer.drawRect(left, top, width, height, true, ShortVec3.getX(this.color), ShortVec3.getY(this.color), ShortVec3.getZ(this.color));
    }

    /**
     * The three colour components follow the base state in the stream.
     */
    public final void load(SaveReader saveReader) {
        super.load(saveReader);
        ShortVec3.readFrom(saveReader, this.color);
    }
}
