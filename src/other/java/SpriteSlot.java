/** Node holding a world-state owner and a frame reference. */
public final class SpriteSlot extends Node {

    public WorldState owner;

    public Level frame;

    public boolean dirty;

    public boolean visible;

    public boolean active;

    public int zOrder;

    public boolean flipped;

    public int offsetX2;

    public int offsetY2;

    public byte alpha;

    /**
     * Construct a sprite slot; only a value of 1 registers it with the engine.
     *
     * @param kind slot kind
     */
    public SpriteSlot(int kind) {
        if (kind != 1) {
            if (kind == 4) {
            }
            return;
        }
        Engine.registerSlot(this);
    }

    /**
     * Construct a sprite slot bound to the given frame.
     *
     * @param frame the frame to hold
     */
    public SpriteSlot(Level frame) {
        this.frame = frame;
    }
}
