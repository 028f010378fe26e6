/**
 * Each read fetches the object at index from the reader and converts it with the target type's
 * loader. The FromSlot variants first get the reader from ResourceManager.getReader(slot).
 */
public final class ResourceLoader {
    /**
     * TextBlock.cast does the conversion here; the FromSlot variant reaches this through the
     * slot's reader.
     */
    public static TextBlock readTextBlock(SaveReader reader, int index) {
        return TextBlock.cast(reader.getObject(index));
    }

    public static TextBlock readTextBlockFromSlot(int slot, int index) {
        return readTextBlock(ResourceManager.getReader(slot), index);
    }

    /**
     * BoundedItem.cast does the conversion, with no slot variant.
     */
    public static BoundedItem readBoundedItem(SaveReader reader, int index) {
        return BoundedItem.cast(reader.getObject(index));
    }

    public static short[] readShortVecFromSlot(int slot, int index) {
        return readShortVec(ResourceManager.getReader(slot), index);
    }

    /**
     * Returns the object as a short array through ShortVec3's cast.
     */
    public static short[] readShortVec(SaveReader reader, int index) {
        return ShortVec3.toShortArray(reader.getObject(index));
    }

    public static Sprite readSprite(SaveReader reader, int index) {
        return Sprite.cast(reader.getObject(index));
    }

    public static RichText readText(SaveReader reader, int index) {
        return RichText.cast(reader.getObject(index));
    }

    public static RichText readTextFromSlot(int slot, int index) {
        return readText(ResourceManager.getReader(slot), index);
    }

    /**
     * Returns the object as a plain Item.
     */
    public static Item readPainter(SaveReader reader, int index) {
        return Item.cast(reader.getObject(index));
    }

    /**
     * Private, so a Modifier is read only through readModifierFromSlot.
     */
    private static Modifier readModifier(SaveReader reader, int index) {
        return Modifier.load(reader.getObject(index));
    }

    public static Modifier readModifierFromSlot(int slot, int index) {
        return readModifier(ResourceManager.getReader(slot), index);
    }

    public static SelectorStage readSelectorStage(SaveReader reader, int index) {
        return SelectorStage.cast(reader.getObject(index));
    }

    /**
     * UiNode.create builds a node from the object rather than casting it.
     */
    public static UiNode readWidget(SaveReader reader, int index) {
        return UiNode.create(reader.getObject(index));
    }

    public static UiNode readWidgetFromSlot(int slot, int index) {
        return readWidget(ResourceManager.getReader(slot), index);
    }

    public static ListMenu readListMenu(SaveReader reader, int index) {
        return ListMenu.cast(reader.getObject(index));
    }

    /**
     * A grid is read as an ItemList.
     */
    public static ItemList readGrid(SaveReader reader, int index) {
        return ItemList.cast(reader.getObject(index));
    }

    /**
     * Card views are read as an EntityList.
     */
    public static EntityList readCardView(SaveReader reader, int index) {
        return EntityList.cast(reader.getObject(index));
    }

    /**
     * Fetches the reader for the slot itself rather than taking one.
     */
    public static FrameSet loadFrames(int slot, int index) {
        return FrameSet.cast(ResourceManager.getReader(slot).getObject(index));
    }

    /**
     * NextPiecePanel.cast does the conversion, with no slot variant.
     */
    public static NextPiecePanel readNextPiecePanel(SaveReader reader, int index) {
        return NextPiecePanel.cast(reader.getObject(index));
    }
}
