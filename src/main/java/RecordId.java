/**
 * Names a record store by its index in RecordNames.
 */
public final class RecordId
{
    public int index;

    public RecordId(int index)
    {
        this.index = index;
    }

    public RecordId(RecordId other)
    {
        this.index = other.index;
    }
}
