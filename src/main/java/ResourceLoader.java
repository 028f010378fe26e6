/**
 * Each read fetches the object at index from the reader and converts it with the target type's
 * loader. The FromSlot variants first get the reader from Registry.getReader(slot).
 */
public final class ResourceLoader {
    public static TextBlock readTextBlock(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return TextBlock.load(obj);
    }

    public static TextBlock readTextBlockFromSlot(int slot, int index) {
        SaveReader r = Registry.getReader(slot);
        return readTextBlock(r, index);
    }

    public static BoundedItem readBoundedItem(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return BoundedItem.loadState(obj);
    }

    public static TileSet readTileSetFromSlot(int slot, int index) {
        SaveReader r = Registry.getReader(slot);
        return readTileSet(r, index);
    }

    public static TileSet readTileSet(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return TileSet.load(obj);
    }

    /**
     * Only casts the stored object, so a non-short[] entry throws ClassCastException here.
     */
    public static short[] readShortVec(int slot, int index) {
        SaveReader r = Registry.getReader(slot);
        return readShortVecFrom(r, index);
    }

    /**
     * The returned array is whatever getObject yields; nothing is copied at this level.
     */
    private static short[] readShortVecFrom(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return ShortVec3.toShortArray(obj);
    }

    public static Sprite readSprite(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Sprite.load(obj);
    }

    public static Resource readResource(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Resource.load(obj);
    }

    public static Resource readResourceFromSlot(int slot, int index) {
        SaveReader r = Registry.getReader(slot);
        return readResource(r, index);
    }

    public static Painter readPainter(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Painter.fromObject(obj);
    }

    private static Modifier readModifier(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Modifier.load(obj);
    }

    public static Modifier readModifierFromSlot(int slot, int index) {
        SaveReader r = Registry.getReader(slot);
        return readModifier(r, index);
    }

    public static SelectorStage readSelectorStage(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return SelectorStage.readFrom(obj);
    }

    public static ListMenu readListMenu(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return ListMenu.cast(obj);
    }

    public static Overlay readOverlay(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Overlay.read(obj);
    }

    public static BoardView readBoardView(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return BoardView.read(obj);
    }

    public static NextPiecePanel readNextPiecePanel(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return NextPiecePanel.loadState(obj);
    }

    public static Layout readLayout(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Layout.read(obj);
    }

    public static Layout readLayoutFromSlot(int slot, int index) {
        SaveReader r = Registry.getReader(slot);
        return readLayout(r, index);
    }
}
