/**
 * Texts of the language table -2145648594: the texts of mode m are entries 43 + 3m (name),
 * 44 + 3m (description) and 45 + 3m (legend).
 */
public final class TextTable {
    public static RichText lookup(int index) {
        return RichText.cast(ResourceManager.getReader(-2145648594).getObject(index));
    }

    /**
     * The name of mode i.
     */
    public static RichText indexLabel(int i) {
        return lookup(43 + 3 * i);
    }
}
