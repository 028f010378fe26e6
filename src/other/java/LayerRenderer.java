/** Node that paints its area using one of several draw modes. */
public final class LayerRenderer extends Node {

    /** Draw mode selecting the painting routine. */
    public int mode;

    /** Copy of the node height taken at the start of each draw. */
    public short drawHeight;

    /** Frame source the draw routines read from. */
    public ArrayPairChunk source;

    /** Image repeated over the upper part in mode 7. */
    public SpriteImage leftEdge;

    /** Second frame index. */
    public int param;

    /** Third frame index. */
    public int extra;

    /** Image drawn along the bottom in mode 7. */
    public SpriteImage rightEdge;

    public short scrollStep;

    /** First frame index. */
    public int sourceIndex;

    /** Copy of the node x taken at the start of each draw. */
    public short drawX;

    /** Copy of the node y taken at the start of each draw. */
    public short drawY;

    /** Copy of the node width taken at the start of each draw. */
    public short drawWidth;

    /** Three values passed to the mode 4 rectangle call. */
    public short[] tileIndices;

    public short tileWidth;

    public GroupOp palette;

    /**
     * Construct a paint node with no frame indices.
     *
     * @param mode draw mode (see {@link #draw}).
     * @param source frame source
     */
    public LayerRenderer(int mode, ArrayPairChunk source) {
        this.mode = mode;
        this.source = source;
        this.sourceIndex = -1;
        this.param = -1;
        this.extra = -1;
    }

    /**
     * Construct a paint node with two frame indices.
     *
     * @param mode draw mode
     * @param source frame source
     * @param sourceIndex first frame index
     * @param param second frame index
     */
    public LayerRenderer(int mode, ArrayPairChunk source, int sourceIndex, int param) {
        this.mode = mode;
        this.source = source;
        this.sourceIndex = sourceIndex;
        this.param = param;
    }

    /**
     * Construct a paint node with three frame indices.
     *
     * @param mode draw mode
     * @param source frame source
     * @param sourceIndex first frame index
     * @param param second frame index
     * @param extra third frame index
     */
    public LayerRenderer(int mode, ArrayPairChunk source, int sourceIndex, int param, int extra) {
        this.mode = mode;
        this.source = source;
        this.sourceIndex = sourceIndex;
        this.param = param;
        this.extra = extra;
    }

    /**
     * Construct a paint node with two edge images (mode 7).
     *
     * @param mode draw mode
     * @param source frame source
     * @param leftEdge image repeated over the upper part
     * @param rightEdge image drawn along the bottom
     */
    public LayerRenderer(int mode, ArrayPairChunk source, SpriteImage leftEdge, SpriteImage rightEdge) {
        this.mode = mode;
        this.source = source;
        this.sourceIndex = -1;
        this.param = -1;
        this.extra = -1;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
    }

    @Override
    public final void draw(Viewport viewport) {
        this.drawX = this.x;
        this.drawY = this.y;
        this.drawWidth = this.width;
        this.drawHeight = this.height;
        short clipX = viewport.height;
        short clipY = viewport.cursorY;
        short clipW = viewport.cursorX;
        short clipH = viewport.top;
        short screenX = BattleRules.computeX((Element) this);
        short screenY = Engine.screenY(this);
        // Right and bottom edges of the viewport and of this node, taken before clamping.
        int clipRight = clipX + clipW;
        int right = screenX + this.drawWidth;
        int clipBottomEdge = clipY + clipH;
        int bottom = screenY + this.drawHeight;
        if (clipX > screenX) {
            screenX = clipX;
        }
        if (clipY > screenY) {
            screenY = clipY;
        }
        if (clipRight < right) {
            right = clipRight;
        }
        if (clipBottomEdge < bottom) {
            bottom = clipBottomEdge;
        }
        if ((short) (right - screenX) > 0 && (short) (bottom - screenY) > 0) {
            switch (this.mode) {
                case 0:
                    BattleRules.drawLayerTiles(viewport, sourceIndex, param, extra, this);
                    break;
                case 1:
                    Engine.drawLayerFrames(viewport, sourceIndex, param, extra, this);
                    break;
                case 2: {
                    // sourceIndex fills the width left over by param's frame, which is drawn after it.
                    int first = sourceIndex;
                    int second = param;
                    int secondWidth = Engine.frameWidth(second, source);
                    short cut = (short) (drawWidth - secondWidth);
                    short firstX = (short) (drawX + 0);
                    short secondX = (short) (firstX + cut);
                    BattleRules.drawSpriteFrame(first, viewport, firstX, this.drawY, cut, drawHeight, true, false, source);
                    BattleRules.drawSpriteFrame(second, viewport, secondX, this.drawY, (short) 0, (short) 0, false, false, source);
                    break;
                }
                case 3:
                    BattleRules.dispatchToVisible(viewport, this);
                    break;
                case 4:
                    BattleRules.dispatchToVisible(viewport, this);
                    BattleRules.drawRectangle(drawX, this.drawY,
                            drawWidth, drawHeight, true,
                            tileIndices[0], tileIndices[1], tileIndices[2], viewport);
                    break;
                case 5:
                    BattleRules.dispatchToVisible(viewport, this);
                    BattleRules.drawSpriteFrame(8, viewport, drawX, this.drawY,
                            drawWidth, drawHeight, true, true, source);
                    break;
                case 6:
                    Engine.fillBackground(viewport, this);
                    break;
                case 7: {
                    // Repeats leftEdge over the upper part and draws rightEdge along the bottom.
                    Engine.fillBackground(viewport, this);
                    SpriteImage leftImg = leftEdge;
                    SpriteImage rightImg = rightEdge;
                    short lw = leftImg.width;
                    short lh = leftImg.height;
                    short rw = rightImg.width;
                    short rh = rightImg.height;
                    short left = drawX;
                    short top = this.drawY;
                    short w = this.drawWidth;
                    short partHeight = (short) (drawHeight - rh);

                    if (partHeight > 0) {
                        BattleRules.paintTiledRegion(leftImg, lw, lh,
                                (short) 0, (short) 0, (short) 0, (short) 0,
                                lw, lh, left, top, w, partHeight, viewport);
                    }

                    short skipped = 0;
                    short lowerTop = (short) (top + partHeight);
                    if (lowerTop < top) {
                        skipped = (short) (top - lowerTop);
                        lowerTop = top;
                    }

                    partHeight = (short) (rh - skipped);
                    BattleRules.paintTiledRegion(rightImg, rw, partHeight,
                            (short) 0, (short) 0, (short) 0, skipped,
                            rw, partHeight, left, lowerTop, w, partHeight, viewport);
                    break;
                }
                default:
                    break;
            }
            super.draw(viewport);
        }
    }
}
