public final class NextPiecePanel
extends Item {
    public short[] shape = ShortVec3.create();

    public static NextPiecePanel cast(Object object) {
        return (NextPiecePanel)object;
    }

    public NextPiecePanel() {
    }

    public NextPiecePanel(UiNode widget) {
        this.setParent(widget);
    }

    /**
     * Copies and redraws only when the shape actually differs.
     */
    public final void setShape(short[] sArray) {
        if (!ShortVec3.isEqual(sArray, this.shape)) {
            ShortVec3.copy(sArray, this.shape);
            this.invalidate();
        }
    }

    public final void draw(Renderer painter) {
        this.drawShape(painter, this.left, this.top, this.width, this.height);
    }

    /**
     * Command 8 with bl true takes the shape from the query, and with bl false writes the current
     * shape into it. Other commands go to the base class.
     */
    public final void handleQuery(int n, boolean bl, PropertyValue query) {
        switch (n) {
            case 8: {
                if (bl) {
                    this.setShape(query.getShape());
                    break;
                }
                query.setShape(this.shape);
                break;
            }
            default: {
                super.handleQuery(n, bl, query);
            }
        }
    }

    private void drawShape(Renderer painter, short s, short s2, short s3, short s4) {
        painter.drawPolygon(s, s2, s3, s4, true, ShortVec3.getX(this.shape), ShortVec3.getY(this.shape), ShortVec3.getZ(this.shape));
    }

    /**
     * The three shape components follow the base state in the stream.
     */
    public final void load(SaveReader saveReader) {
        super.load(saveReader);
        ShortVec3.readFrom(saveReader, this.shape);
    }
}
