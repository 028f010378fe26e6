/**
 * The RMS store names, indexed by RecordId.
 */
public final class RecordNames
{
    /** Index of the store holding the settings and the records. */
    public static final int SAVE = 0;

    private static final String[] names = { "save" };

    public static String toStoreName(RecordId id)
    {
        return names[id.index];
    }
}
