/**
 * The Skin's type picks its flags: type 0 creates secondary Flags(1), type 1 creates primary
 * Flags(2), and other types create neither.
 */
public final class Skin {
    public byte type;
    public Flags primary;
    public Bitmap table;
    public SkinData handler;
    public byte[] bytes;
    public Flags secondary;

    public Skin(final int type) {
        this.type = (byte) type;
        if (type != 0) {
            if (type != 1) {
                return;
            }
            this.primary = new Flags(2);
            return;
        }
        this.secondary = new Flags(1);
    }
}
