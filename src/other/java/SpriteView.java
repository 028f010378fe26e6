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
    public short width2;
    public short height2;

    public void paint(Clip manager) {
        left = x;
        top = y;
        width2 = width;
        height2 = height;
        short viewLeft = manager.x;
        short viewTop = manager.y;
        short viewWidth = manager.width;
        short viewHeight = manager.height;
        short clipLeft = ByteTools.totalWidth(this);
        short clipTop = ByteTools.totalHeight(this);
        int viewRight = viewLeft + viewWidth;
        int clipRight = clipLeft + width2;
        int viewBottom = viewTop + viewHeight;
        int clipBottom = clipTop + height2;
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
            int first = spriteId;
            int second = tint;
            Font font = this.font;
            int secondWidth = 0 + ByteTools.getShortAt(second, font);
            short firstWidth = (short)(width2 - secondWidth);
            short firstLeft = (short)(left + 0);
            short secondLeft = (short)(firstLeft + firstWidth);
            Engine.drawRegion(first, manager, firstLeft, top, firstWidth, height2, true, false, font);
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
            ByteTools.fillClippedRect(left, top, width2, height2, true, colors[0], colors[1], colors[2], manager);
            break;

            case 5:
            Engine.drawView(manager, this);
            Engine.drawRegion(8, manager, left, top, width2, height2, true, true, font);
            break;

            case 6:
            ByteTools.layoutPanels(manager, this);
            break;

            case 7:
            {
            ByteTools.layoutPanels(manager, this);
            ImageResource image = leftBorder;
            ImageResource image1 = rightBorder;
            short imageWidth = image.width;
            short imageHeight = image.height;
            short image1Width = image1.width;
            short image1Height = image1.height;
            short left1 = left;
            short top1 = top;
            short width1 = width2;
            // the first image fills the space above the second one
            short upperHeight = (short)(height2 - image1Height);
            if (upperHeight > 0)
             Engine.drawImage(image, imageWidth, imageHeight, (short)0, (short)0, (short)0, (short)0, imageWidth, imageHeight, left1, top1, width1, upperHeight, manager);
            short lowerTop = (short)(top1 + upperHeight);
            short skipped = 0;
            // the second image is cut at its top when the view is shorter than it
            if (lowerTop < top1) {
                skipped = (short)(top1 - lowerTop);
                lowerTop = top1;
            }
            short lowerHeight = (short)(image1Height - skipped);
            Engine.drawImage(image1, image1Width, lowerHeight, (short)0, (short)0, (short)0, skipped, image1Width, lowerHeight, left1, lowerTop, width1, lowerHeight, manager);
            break;
            }

            default:
            break;
        }
        super.paint(manager);
        return;
    }

    public SpriteView(int i, Font gfont, int j, int k, int l) {
        mode = i;
        font = gfont;
        spriteId = j;
        tint = k;
        refresh = l;
    }

    public SpriteView(int i, Font gfont, int j, int k) {
        mode = i;
        font = gfont;
        spriteId = j;
        tint = k;
    }

    public SpriteView(int i, Font gfont) {
        mode = i;
        font = gfont;
        spriteId = tint = refresh = -1;
    }

    public SpriteView(int i, Font gfont, ImageResource graphic, ImageResource graphic1) {
        mode = i;
        font = gfont;
        spriteId = -1;
        tint = -1;
        refresh = -1;
        leftBorder = graphic;
        rightBorder = graphic1;
    }
}
