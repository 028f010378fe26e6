/**
 * Draws a component in one of eight modes. paint intersects the component's area with the clip
 * rectangle and returns early when nothing overlaps. Otherwise it dispatches on mode to an Engine
 * or ByteTools drawing routine and finally calls the superclass paint. spriteId, tint and refresh
 * are reused as per-mode parameters. The constructors only store these values, leaving unused ids
 * at -1, or at 0 for refresh in the four-argument form.
 */
public final class SpriteView extends Component {

    public int spriteId;

    public int tint;

    public int refresh;

    public Font font;

    public int mode;

    public short tileIndex;

    public Selector map;

    public short[] colors;

    public ImageResource leftBorder;

    public ImageResource rightBorder;

    public short offset;

    public short left;
    public short top;
    public short drawWidth;
    public short drawHeight;

    /**
     * left, top, drawWidth and drawHeight are refreshed from x, y, width and height on every
     * paint, and the mode branches read them.
     */
    public void paint(Clip manager) {
        left = x;
        top = y;
        drawWidth = width;
        drawHeight = height;
        short viewLeft = manager.x;
        short viewTop = manager.y;
        short viewWidth = manager.width;
        short viewHeight = manager.height;
        // The clip origin comes from ByteTools, while its extent comes from drawWidth and
        // drawHeight. For example, with a view at 10 of width 50 and an origin of 0 with width 40,
        // the visible span becomes 10 to 40.
        short clipLeft = ByteTools.totalWidth(this);
        short clipTop = ByteTools.totalHeight(this);
        int viewRight = viewLeft + viewWidth;
        int clipRight = clipLeft + drawWidth;
        int viewBottom = viewTop + viewHeight;
        int clipBottom = clipTop + drawHeight;
        if (viewLeft > clipLeft) clipLeft = viewLeft;
        if (viewTop > clipTop) clipTop = viewTop;
        if (viewRight < clipRight) clipRight = viewRight;
        if (viewBottom < clipBottom) clipBottom = viewBottom;
        // nothing to draw when the view lies outside the clip
        if ((short)(clipRight - clipLeft) <= 0 || (short)(clipBottom - clipTop) <= 0) return;
        switch(mode) {
            case 1:
            Engine.drawSprite(manager, spriteId, tint, refresh, this);
            break;

            case 2:
            {
            // Mode 2 treats spriteId and tint as two region ids. Drawing the second one takes its
            // width from ByteTools.getShortAt, and the first one gets the rest. For example, with
            // drawWidth 100 and a second width of 24, the first is drawn 76 wide at left and the
            // second at left+76.
            int first = spriteId;
            int second = tint;
            Font font = this.font;
            int secondWidth = 0 + ByteTools.getShortAt(second, font);
            short firstWidth = (short)(drawWidth - secondWidth);
            short firstLeft = (short)(left + 0);
            short secondLeft = (short)(firstLeft + firstWidth);
            Engine.drawRegion(first, manager, firstLeft, top, firstWidth, drawHeight, true, false, font);
            Engine.drawRegion(second, manager, secondLeft, top, (short)0, (short)0, false, false, font);
            break;
            }

            case 0:
            ByteTools.layoutThreeRegions(manager, spriteId, tint, refresh, this);
            break;

            case 3:
            Engine.drawView(manager, this);
            break;

            case 4:
            Engine.drawView(manager, this);
            // colors must hold at least three entries, which are passed as the fill's three colour
            // values.
            ByteTools.fillClippedRect(left, top, drawWidth, drawHeight, true, colors[0], colors[1], colors[2], manager);
            break;

            case 5:
            Engine.drawView(manager, this);
            // Region 8 is laid over the whole component area after the view is drawn.
            Engine.drawRegion(8, manager, left, top, drawWidth, drawHeight, true, true, font);
            break;

            case 6:
            ByteTools.layoutPanels(manager, this);
            break;

            case 7:
            {
            ByteTools.layoutPanels(manager, this);
            // leftBorder serves as the upper image and rightBorder as the lower one, so mode 7
            // needs both set through the four-argument constructor.
            ImageResource upperImage = leftBorder;
            ImageResource lowerImage = rightBorder;
            short upperImageWidth = upperImage.width;
            short upperImageHeight = upperImage.height;
            short lowerImageWidth = lowerImage.width;
            short lowerImageHeight = lowerImage.height;
            // the first image fills the space above the second one
            short upperHeight = (short)(drawHeight - lowerImageHeight);
            // For example, with drawHeight 60 and a lower image 20 tall, the upper image is
            // stretched into 40 rows and the lower one starts at top+40.
            if (upperHeight > 0)
             Engine.drawImage(upperImage, upperImageWidth, upperImageHeight, (short)0, (short)0, (short)0, (short)0, upperImageWidth, upperImageHeight, left, top, drawWidth, upperHeight, manager);
            short lowerTop = (short)(top + upperHeight);
            short skipped = 0;
            // the second image is cut at its top when the view is shorter than it
            if (lowerTop < top) {
                // For example, with drawHeight 15 and a lower image 20 tall, upperHeight is -5, so
                // the upper image is skipped. Five source rows are then cut and 15 rows are drawn
                // at top.
                skipped = (short)(top - lowerTop);
                lowerTop = top;
            }
            short lowerHeight = (short)(lowerImageHeight - skipped);
            Engine.drawImage(lowerImage, lowerImageWidth, lowerHeight, (short)0, (short)0, (short)0, skipped, lowerImageWidth, lowerHeight, left, lowerTop, drawWidth, lowerHeight, manager);
            break;
            }

            default:
            break;
        }
        // This is reached only when the clip overlaps, including for unknown modes, which draw
        // nothing themselves.
        super.paint(manager);
        return;
    }

    public SpriteView(int mode, Font font, int spriteId, int tint, int refresh) {
        this.mode = mode;
        this.font = font;
        this.spriteId = spriteId;
        this.tint = tint;
        this.refresh = refresh;
    }

    public SpriteView(int mode, Font font, int spriteId, int tint) {
        this.mode = mode;
        this.font = font;
        this.spriteId = spriteId;
        this.tint = tint;
    }

    public SpriteView(int mode, Font font) {
        this.mode = mode;
        this.font = font;
        spriteId = tint = refresh = -1;
    }

    public SpriteView(int mode, Font font, ImageResource leftBorder, ImageResource rightBorder) {
        this.mode = mode;
        this.font = font;
        spriteId = -1;
        tint = -1;
        refresh = -1;
        this.leftBorder = leftBorder;
        this.rightBorder = rightBorder;
    }
}
