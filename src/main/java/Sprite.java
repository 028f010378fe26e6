/*
 * Base for image-backed sprites: subclasses supply getImage, and width, height and raw data bytes
 * are kept alongside it.
 */
import javax.microedition.lcdui.Image;

public abstract class Sprite {
    public short width;
    public short height;
    public byte[] data = null;

    public abstract Image getImage();

    public static Sprite cast(Object object) {
        return (Sprite)object;
    }
}
