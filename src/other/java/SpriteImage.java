/*
 * Wraps a MIDP Image with its type and size. One constructor leaves the image unset; the other
 * loads it from a path held in a ByteString, adding a leading slash when one is missing. A failed
 * load is swallowed, leaving image null and width and height at zero.
 */
import javax.microedition.lcdui.Image;

public final class SpriteImage {

    public Image image;
    public byte type;
    public short width;
    public short height;
    public byte[] buffer;


    public SpriteImage(int kind) {
        type = (byte) kind;
        if (kind != 1) {
            // Every kind ends with a null buffer; only type differs.
            if (kind != 0) {
                buffer = null;
                return;
            }
            buffer = null;
            return;
        }
        buffer = null;
    }

    // the byte string holds a resource path, made absolute before loading
    public SpriteImage(ByteString source, int kind) {
        type = (byte) kind;
        buffer = null;
        byte[] data = source.data;
        String path = new String(BattleRules.bytesToString(source, 0,
                RenderUtil.dataLength(data)));
        // Character 47 is '/', so a path such as a/b.png becomes /a/b.png.
        if (path.charAt(0) != 47) {
            path = '/' + path;
        }
        try {
            image = Image.createImage(path);
        } catch (Exception exception) {
        }
        if (image != null) {
            width = (short) image.getWidth();
            height = (short) image.getHeight();
        }
    }

}
