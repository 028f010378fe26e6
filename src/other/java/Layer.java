/**
 * Node holding an index, a visibility flag, progress-bar frames, a Skin style, a count, a label
 * and an origin. The three-argument constructor always makes the layer visible.
 */
public final class Layer extends Node {

    public int index;
    public boolean visible;
    public ProgressBar[] frames;
    public Skin style;
    public int count;
    public ByteString label;
    public int originX;
    public int originY;

    {
        this.frames = null;
    }

    /**
     * The arguments come Y first, then X, in both constructors.
     */
    public Layer(final int originY, final int originX, final Skin skin) {
        this(originY, originX, skin, true);
    }

    public Layer(final int originY, final int originX, final Skin skin, final boolean visible) {
        this.originY = originY;
        this.originX = originX;
        this.visible = visible;
        this.style = skin;
    }
}
