/**
 * Frames cut from one image: frame i is the rectangle (x, y, width, height) at rects[4 * i] of
 * the image. Data (class 37, "frames"): the image, the frame count, then x y width height of each.
 */
public final class FrameSet {
    public Sprite image;
    public short[] rects;

    public static FrameSet cast(Object object) {
        return (FrameSet)object;
    }

    public final int count() {
        return this.rects.length / 4;
    }

    public final short getWidth(int i) {
        return this.rects[i * 4 + 2];
    }

    public final short getHeight(int i) {
        return this.rects[i * 4 + 3];
    }

    /**
     * Draws frame i at (x, y). Along a fixed side the frame repeats across the box (w, h).
     */
    public final void draw(int i, Renderer renderer, short x, short y, short w, short h, boolean fixedWidth, boolean fixedHeight) {
        short frameX = this.rects[i * 4];
        short frameY = this.rects[i * 4 + 1];
        short frameW = this.getWidth(i);
        short frameH = this.getHeight(i);
        renderer.drawSpriteRegion(this.image, (short)(frameX + frameW), (short)(frameY + frameH), frameX, frameY, (short)0, (short)0,
                fixedWidth ? w : frameW, fixedHeight ? h : frameH, x, y, 0, 20);
    }

    public final void load(SaveReader reader) {
        this.image = Sprite.cast(reader.readObject((byte)21, true, false));
        this.rects = reader.readShorts(reader.readShort() * 4);
    }
}
