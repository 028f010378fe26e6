/** Node that paints its area using one of several draw modes. */
public final class LayerRenderer extends Node {

    /** Draw mode selecting the painting routine. */
    public int mode;

    /** Copy of the node height taken at the start of each draw. */
    public short clipTop;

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
    public short clipY;

    /** Copy of the node y taken at the start of each draw. */
    public short clipBottom;

    /** Copy of the node width taken at the start of each draw. */
    public short clipHeight;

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
        this.clipY = this.x;
        this.clipBottom = this.y;
        this.clipHeight = this.width;
        this.clipTop = this.height;
        short x1 = viewport.height;
        short y1 = viewport.cursorY;
        short x2 = viewport.cursorX;
        short y2 = viewport.top;
        short x3 = BattleRules.computeX((Element) this);
        short y3 = Engine.screenY(this);
        // Right and bottom edges of the viewport and of this node, taken before clamping.
        int clipRight = x1 + x2;
        int right = x3 + this.clipHeight;
        int clipBottomEdge = y1 + y2;
        int bottom = y3 + this.clipTop;
        if (x1 > x3) {
            x3 = x1;
        }
        if (y1 > y3) {
            y3 = y1;
        }
        if (clipRight < right) {
            right = clipRight;
        }
        if (clipBottomEdge < bottom) {
            bottom = clipBottomEdge;
        }
        if ((short) (right - x3) > 0 && (short) (bottom - y3) > 0) {
            switch (this.mode) {
                case 0:
                    BattleRules.drawLayerTiles(viewport, sourceIndex, param, extra, this);
                    break;
                case 1:
                    Engine.drawLayerFrames(viewport, sourceIndex, param, extra, this);
                    break;
                case 2: {
                    // sourceIndex fills the width left over by param's frame, which is drawn after it.
                    int lo = sourceIndex;
                    int hi = param;
                    int offsetY = Engine.frameWidth(hi, source);
                    short cut = (short) (clipHeight - offsetY);
                    short yTop = (short) (clipY + 0);
                    short yBottom = (short) (yTop + cut);
                    BattleRules.drawSpriteFrame(lo, viewport, yTop, this.clipBottom, cut, clipTop, true, false, source);
                    BattleRules.drawSpriteFrame(hi, viewport, yBottom, this.clipBottom, (short) 0, (short) 0, false, false, source);
                    break;
                }
                case 3:
                    BattleRules.dispatchToVisible(viewport, this);
                    break;
                case 4:
                    BattleRules.dispatchToVisible(viewport, this);
                    BattleRules.drawRectangle(clipY, this.clipBottom,
                            clipHeight, clipTop, true,
                            tileIndices[0], tileIndices[1], tileIndices[2], viewport);
                    break;
                case 5:
                    BattleRules.dispatchToVisible(viewport, this);
                    BattleRules.drawSpriteFrame(8, viewport, clipY, this.clipBottom,
                            clipHeight, clipTop, true, true, source);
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
                    short x1m = clipY;
                    short y1m = this.clipBottom;
                    short w = this.clipHeight;
                    short height = (short) (clipTop - rh);

                    if (height > 0) {
                        BattleRules.paintTiledRegion(leftImg, lw, lh,
                                (short) 0, (short) 0, (short) 0, (short) 0,
                                lw, lh, x1m, y1m, w, height, viewport);
                    }

                    short n = 0;
                    short x2m = (short) (y1m + height);
                    if (x2m < y1m) {
                        n = (short) (y1m - x2m);
                        x2m = y1m;
                    }

                    height = (short) (rh - n);
                    BattleRules.paintTiledRegion(rightImg, rw, height,
                            (short) 0, (short) 0, (short) 0, n,
                            rw, height, x1m, x2m, w, height, viewport);
                    break;
                }
                default:
                    break;
            }
            super.draw(viewport);
        }
    }
}
