import javax.microedition.lcdui.Graphics;

/**
 * Draws the widget tree into the canvas graphics. SceneHolder2 builds it from the canvas bounds,
 * GameView sets graphics and the viewport before each refresh.
 */
public final class Renderer {
    public Graphics graphics;
    /**
     * The canvas rectangle (see RectUtil).
     */
    public short[] levelData;
    /**
     * The area being drawn: left, top, right and bottom.
     */
    public short clipLeft;
    public short clipTop;
    public short clipRight;
    public short clipBottom;

    public static Renderer create(int[] bounds) {
        Renderer renderer = new Renderer();
        renderer.levelData = new short[] {(short)bounds[0], (short)bounds[1], (short)bounds[2], (short)bounds[3]};
        return renderer;
    }

    public final void setViewport(int left, int top, int right, int bottom) {
        this.clipLeft = (short)left;
        this.clipTop = (short)top;
        this.clipRight = (short)right;
        this.clipBottom = (short)bottom;
    }

    public final void refresh() {
        this.graphics.setColor(0);
        this.graphics.fillRect(this.clipLeft, this.clipTop, this.clipRight - this.clipLeft, this.clipBottom - this.clipTop);
    }
}
