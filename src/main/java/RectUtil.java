/**
 * Rectangles are short[4] arrays holding left, top, width and height.
 */
public final class RectUtil {
    public static short[] make(short left, short top, short width, short height) {
        return new short[] {left, top, width, height};
    }

    public static short getLeft(short[] rect) {
        return rect[0];
    }

    public static short getTop(short[] rect) {
        return rect[1];
    }

    /**
     * Left plus width, so a rectangle at left 10 with width 20 gives 30, one past its last column;
     * a sum above 32767 wraps when cast to short.
     */
    public static short getRight(short[] rect) {
        return (short)(rect[0] + rect[2]);
    }

    /**
     * Like getRight on the vertical axis: top 5 with height 8 gives 13, the row just below the
     * rectangle.
     */
    public static short getBottom(short[] rect) {
        return (short)(rect[1] + rect[3]);
    }

    public static short heightOf(short[] rect) {
        return rect[3];
    }
}
