import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the widget tree into the canvas graphics. SceneHolder2 builds it from the canvas bounds,
 * GameView sets graphics and the viewport before each refresh. Widgets report changed areas with
 * markDirty, and refresh redraws only those areas.
 */
public final class Renderer {
    public Graphics graphics;
    /**
     * The canvas rectangle (see RectUtil).
     */
    public short[] bounds;
    /**
     * The area being drawn: left, top, right and bottom.
     */
    public short clipLeft;
    public short clipTop;
    public short clipRight;
    public short clipBottom;
    /**
     * Where the widget being drawn has its origin, in canvas coordinates.
     */
    public short originX;
    public short originY;
    /**
     * The clip in force, in canvas coordinates.
     */
    public short clipX;
    public short clipY;
    public short clipW;
    public short clipH;
    /**
     * Dirty rectangles in canvas coordinates. While partial is false the next refresh draws the
     * whole viewport.
     */
    public short[] rectX = new short[16];
    public short[] rectY = new short[16];
    public short[] rectW = new short[16];
    public short[] rectH = new short[16];
    public int rectCount;
    public boolean partial;
    /**
     * Two rectangles are drawn as their union when it adds at most this many pixels.
     */
    public int mergeSlack = 256;
    /**
     * The widget tree drawn: the root object, which sets itself here.
     */
    public Item root;

    public static Renderer create(int[] bounds) {
        Renderer renderer = new Renderer();
        renderer.bounds = new short[] {(short)bounds[0], (short)bounds[1], (short)bounds[2], (short)bounds[3]};
        return renderer;
    }

    public final void setViewport(int left, int top, int right, int bottom) {
        this.clipLeft = (short)left;
        this.clipTop = (short)top;
        this.clipRight = (short)right;
        this.clipBottom = (short)bottom;
    }

    /**
     * Records a changed area. When the list is full the next refresh draws everything.
     */
    public final void markDirty(int x, int y, int w, int h) {
        if (w <= 0 || h <= 0 || !this.partial) {
            return;
        }
        // The canvas repaints on the next frame.
        GameView.dirty = true;
        if (this.rectCount == this.rectX.length) {
            this.markAll();
            return;
        }
        this.rectX[this.rectCount] = (short)x;
        this.rectY[this.rectCount] = (short)y;
        this.rectW[this.rectCount] = (short)w;
        this.rectH[this.rectCount] = (short)h;
        this.rectCount++;
    }

    public final void markAll() {
        this.partial = false;
        this.rectCount = 0;
    }

    /**
     * The dirty-rectangle pass: merges the dirty rectangles, then draws root once for each, clipped
     * to it. Afterwards the list is empty.
     */
    public final void refresh() {
        if (!this.partial) {
            this.rectCount = 0;
            this.partial = true;
            this.markDirty(this.clipLeft, this.clipTop, this.clipRight - this.clipLeft, this.clipBottom - this.clipTop);
        }
        this.mergeRects();
        for (int i = 0; i < this.rectCount; i++) {
            int left = Math.max(this.rectX[i], this.clipLeft);
            int top = Math.max(this.rectY[i], this.clipTop);
            int right = Math.min(this.rectX[i] + this.rectW[i], this.clipRight);
            int bottom = Math.min(this.rectY[i] + this.rectH[i], this.clipBottom);
            if (right > left && bottom > top) {
                this.originX = 0;
                this.originY = 0;
                this.setClip(left, top, right - left, bottom - top);
                this.root.paint(this);
            }
        }
        this.rectCount = 0;
    }

    private void mergeRects() {
        for (int i = 0; i < this.rectCount - 1; i++) {
            for (int j = i + 1; j < this.rectCount; j++) {
                int left = Math.min(this.rectX[i], this.rectX[j]);
                int top = Math.min(this.rectY[i], this.rectY[j]);
                int right = Math.max(this.rectX[i] + this.rectW[i], this.rectX[j] + this.rectW[j]);
                int bottom = Math.max(this.rectY[i] + this.rectH[i], this.rectY[j] + this.rectH[j]);
                int union = (right - left) * (bottom - top);
                if (union - this.rectW[i] * this.rectH[i] - this.rectW[j] * this.rectH[j] > this.mergeSlack) {
                    continue;
                }
                this.rectX[i] = (short)left;
                this.rectY[i] = (short)top;
                this.rectW[i] = (short)(right - left);
                this.rectH[i] = (short)(bottom - top);
                this.rectCount--;
                for (int k = j; k < this.rectCount; k++) {
                    this.rectX[k] = this.rectX[k + 1];
                    this.rectY[k] = this.rectY[k + 1];
                    this.rectW[k] = this.rectW[k + 1];
                    this.rectH[k] = this.rectH[k + 1];
                }
                // The grown rectangle is compared with all the others again.
                j = i;
            }
        }
    }

    /**
     * Sets the clip in canvas coordinates.
     */
    public final void setClip(int x, int y, int w, int h) {
        this.clipX = (short)x;
        this.clipY = (short)y;
        this.clipW = (short)w;
        this.clipH = (short)h;
        this.graphics.setClip(x, y, w, h);
    }

    /**
     * Narrows the clip to a rectangle in the current widget's coordinates.
     */
    public final void clipTo(int x, int y, int w, int h) {
        x += this.originX;
        y += this.originY;
        int left = Math.max(x, this.clipX);
        int top = Math.max(y, this.clipY);
        int right = Math.min(x + w, this.clipX + this.clipW);
        int bottom = Math.min(y + h, this.clipY + this.clipH);
        this.setClip(left, top, Math.max(right - left, 0), Math.max(bottom - top, 0));
    }

    /**
     * Whether a rectangle in the current widget's coordinates meets the clip.
     */
    public final boolean intersects(int x, int y, int w, int h) {
        x += this.originX;
        y += this.originY;
        return x < this.clipX + this.clipW && y < this.clipY + this.clipH && x + w > this.clipX && y + h > this.clipY
                && this.clipW > 0 && this.clipH > 0;
    }

    public final void translate(int dx, int dy) {
        this.originX = (short)(this.originX + dx);
        this.originY = (short)(this.originY + dy);
    }

    /**
     * A rectangle in the colour (r, g, b), filled or as a one-pixel outline.
     */
    public final void drawRect(short x, short y, short w, short h, boolean filled, int r, int g, int b) {
        this.graphics.setColor(r, g, b);
        if (filled) {
            this.graphics.fillRect(this.originX + x, this.originY + y, w, h);
        } else {
            this.graphics.drawRect(this.originX + x, this.originY + y, w - 1, h - 1);
        }
    }

    public final void drawSprite(Sprite sprite, short x, short y, short offsetX, short offsetY, int transform, int anchor) {
        Image image = sprite.getImage();
        if (image == null) {
            return;
        }
        this.graphics.drawRegion(image, 0, 0, sprite.width, sprite.height, transform, this.originX + x + offsetX, this.originY + y + offsetY, anchor);
    }

    /**
     * Draws the part (srcX, srcY) to (imageWidth, imageHeight) of the image, repeated across the
     * box (w, h).
     */
    public final void drawSpriteRegion(Sprite sprite, short imageWidth, short imageHeight, short srcX, short srcY, short offsetX, short offsetY, short w, short h, short x, short y, int transform, int anchor) {
        Image image = sprite.getImage();
        if (image == null || imageWidth <= srcX || imageHeight <= srcY) {
            return;
        }
        int saveX = this.clipX;
        int saveY = this.clipY;
        int saveW = this.clipW;
        int saveH = this.clipH;
        this.clipTo(x + offsetX, y + offsetY, w, h);
        for (int ty = 0; ty < h; ty += imageHeight - srcY) {
            for (int tx = 0; tx < w; tx += imageWidth - srcX) {
                this.graphics.drawRegion(image, srcX, srcY, imageWidth - srcX, imageHeight - srcY, transform, this.originX + x + offsetX + tx, this.originY + y + offsetY + ty, anchor);
            }
        }
        this.setClip(saveX, saveY, saveW, saveH);
    }

    /**
     * One line, the characters from..to, aligned in the box by style: 0 left, 1 centred, 2 right.
     * lineWidth is the measured width of the line.
     */
    public final void drawText(RichText text, short left, short top, short width, short height, Modifier font, byte style, int from, int to, short lineWidth) {
        this.drawRun(text, from, to, left + this.alignOffset(style, width, lineWidth), top, font);
    }

    /**
     * Lines from the first line pos on, while they fit the height. packed holds the line starts
     * in its low halves and the index of each line's last character in its high halves; widths
     * holds the line widths.
     */
    public final void drawLines(RichText text, int[] packed, short lineCount, short left, short top, short width, short height, short pos, Modifier font, byte style, short[] widths) {
        int lineHeight = font.getLineHeight();
        int y = top;
        for (int i = pos; i < lineCount && y + lineHeight - font.getLineGap() <= top + height; i++) {
            int start = packed[i] & 0xFFFF;
            int end = packed[i] >> 16;
            this.drawRun(text, start, end + 1, left + this.alignOffset(style, width, widths[i]), y, font);
            y += lineHeight;
        }
    }

    private int alignOffset(byte style, int width, int lineWidth) {
        if (style == 1) {
            return (width - lineWidth) / 2;
        }
        if (style == 2) {
            return width - lineWidth;
        }
        return 0;
    }

    private void drawRun(RichText text, int from, int to, int x, int y, Modifier font) {
        x += this.originX;
        y += this.originY;
        Graphics g = this.graphics;
        g.setFont(font.font);
        g.setColor(font.color);
        for (int i = from; i < to; i++) {
            short ch = text.charAt(i);
            boolean last = i == to - 1;
            // A soft hyphen shows only at a line end; the break mark 29 never shows.
            if (ch == 173) {
                if (last) {
                    g.drawChar('-', x, y, Graphics.TOP | Graphics.LEFT);
                }
            } else if (ch != 29) {
                g.drawChar((char)ch, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += font.charWidth(ch, i == from, last);
        }
    }
}
