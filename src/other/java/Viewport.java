/*
 * Drawing target wrapping a Graphics, with position and size shorts, cursor coordinates, a palette
 * and a pixel array. Node.draw reads it for clipping. Both constructor branches hand the array to
 * BattleRules.initVector, so type does not change the setup.
 */
import javax.microedition.lcdui.Graphics;

public final class Viewport {

    public short left;
    public Graphics graphics;
    public short top;
    public short width;
    public short[] palette;
    public boolean dirty;
    public short height;
    public int[] pixels;
    public short cursorX;
    public short cursorY;

    public Viewport(final int[] array, final int type) {

        if (type != 1) {
            BattleRules.initVector(array, this);
            return;
        }
        BattleRules.initVector(array, this);

    }
}
