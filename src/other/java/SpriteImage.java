import javax.microedition.lcdui.Image;

public final class SpriteImage {

    public Image image;
    public byte type;
    public short width;
    public short height;
    public byte[] buffer;


    public SpriteImage(int i) {
        type = (byte) i;
        if (i != 1) {
            if (i != 0) {
                buffer = null;
                return;
            }
            buffer = null;
            return;
        }
        buffer = null;
    }

    // the byte string holds a resource path, made absolute before loading
    public SpriteImage(ByteString source, int i) {
        type = (byte) i;
        buffer = null;
        byte[] data = source.data;
        String s = new String(BattleRules.bytesToString(source, 0,
                RenderUtil.dataLength(data)));
        if (s.charAt(0) != 47) {
            s = '/' + s;
        }
        try {
            image = Image.createImage(s);
        } catch (Exception exception) {
        }
        if (image != null) {
            width = (short) image.getWidth();
            height = (short) image.getHeight();
        }
    }

}
