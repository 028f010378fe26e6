/**
 * Each read fetches the object at index from the reader and converts it with the target type's
 * loader. The FromSlot variants first get the reader from ResourceManager.getReader(slot).
 */
public final class ResourceLoader {
    public static TextBlock readTextBlock(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return TextBlock.cast(obj);
    }

    public static TextBlock readTextBlockFromSlot(int slot, int index) {
        SaveReader r = ResourceManager.getReader(slot);
        return readTextBlock(r, index);
    }

    public static BoundedItem readBoundedItem(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return BoundedItem.cast(obj);
    }

    /**
     * Only casts the stored object, so a non-short[] entry throws ClassCastException here.
     */
    public static short[] readShortVecFromSlot(int slot, int index) {
        SaveReader r = ResourceManager.getReader(slot);
        return readShortVec(r, index);
    }

    /**
     * The returned array is whatever getObject yields; nothing is copied at this level.
     */
    public static short[] readShortVec(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return ShortVec3.toShortArray(obj);
    }

    public static Sprite readSprite(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Sprite.cast(obj);
    }

    public static RichText readText(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return RichText.cast(obj);
    }

    public static RichText readTextFromSlot(int slot, int index) {
        SaveReader r = ResourceManager.getReader(slot);
        return readText(r, index);
    }

    public static Item readPainter(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Item.cast(obj);
    }

    private static Modifier readModifier(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return Modifier.load(obj);
    }

    public static Modifier readModifierFromSlot(int slot, int index) {
        SaveReader r = ResourceManager.getReader(slot);
        return readModifier(r, index);
    }

    public static SelectorStage readSelectorStage(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return SelectorStage.cast2(obj);
    }

    public static UiNode readWidget(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return UiNode.create(obj);
    }

    public static UiNode readWidgetFromSlot(int slot, int index) {
        SaveReader r = ResourceManager.getReader(slot);
        return readWidget(r, index);
    }

    public static ListMenu readListMenu(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return ListMenu.cast(obj);
    }

    public static ItemList readGrid(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return ItemList.cast(obj);
    }

    public static EntityList readCardView(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return EntityList.cast(obj);
    }

    public static FrameSet loadFrames(int slot, int index) {
        SaveReader r = ResourceManager.getReader(slot);
        return FrameSet.create(r.getObject(index));
    }

    public static NextPiecePanel readNextPiecePanel(SaveReader reader, int index) {
        Object obj = reader.getObject(index);
        return NextPiecePanel.cast(obj);
    }
}
