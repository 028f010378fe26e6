/**
 * Builds rectangles in the RectUtil layout: left, top, width, height.
 */
public final class RectFactory {
    public static short[] create() {
        return new short[4];
    }

    public static void setWidth(short width, short[] rect) {
        rect[2] = width;
    }

    public static void setHeight(short height, short[] rect) {
        rect[3] = height;
    }
}
