/** Holds map data arrays. */
public final class TileMap {

    public int rowCount;

    public byte[] rawData = null;

    public SpriteImage[][] edgeCells;

    public int[] indexTable;

    public ByteString[][] rightTiles;

    public ByteString[][] leftTiles;

    public ByteString[] bottomTiles;

    public SpriteImage[] topEdges;

    public short[] columnOffsets;

    public short[] rowOffsets;

    /**
     * Construct an empty tile map.
     */
    public TileMap() {
        // All eight arrays assigned here start null, as rawData does, so code must allocate or
        // check each one before indexing it, or it gets a NullPointerException; rowCount keeps
        // Java's default of zero.
        this.bottomTiles = null;
        this.topEdges = null;
        this.columnOffsets = null;
        this.rowOffsets = null;
        this.indexTable = null;
        this.edgeCells = null;
        this.rightTiles = null;
        this.leftTiles = null;
    }
}
