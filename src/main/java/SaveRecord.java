/**
 * One fixed-size record of a SpellGroup store, read and written in memory, big-endian. hasData is
 * set once the record was loaded from a valid store.
 */
public final class SaveRecord
{
    /**
     * The record's bytes; the array length fixes the record size, and every typed read and write
     * goes through it at position.
     */
    public byte[] data;

    /**
     * Index of the next byte read or written; each byte access advances it by one, and running
     * past data.length throws ArrayIndexOutOfBoundsException.
     */
    public int position;

    public boolean dirty;

    public boolean hasData;

    public SaveRecord(int size)
    {
        data = new byte[size];
    }

    public int size()
    {
        return data.length;
    }

    public void rewind()
    {
        position = 0;
    }

    public void setDirty(boolean value)
    {
        dirty = value;
    }

    public void load(RecordStream rms)
    {
        rms.read(data, data.length);
        hasData = true;
        // Rewinding after the read makes the first readByte return byte 0; save does not rewind,
        // so callers reset position themselves before writing.
        position = 0;
    }

    public void save(RecordStream rms)
    {
        rms.write(data, data.length);
    }

    public byte readByte()
    {
        return data[position++];
    }

    public void writeByte(byte value)
    {
        data[position++] = value;
    }

    public boolean readBoolean()
    {
        return readByte() != 0;
    }

    public void writeBoolean(boolean value)
    {
        writeByte((byte) (value ? 1 : 0));
    }

    public short readShort()
    {
        // High byte first, each masked with 0xFF so a negative low byte cannot clear the high
        // bits: bytes 0x01, 0xFF give 0x01FF, 511.
        return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF);
    }

    public void writeShort(short value)
    {
        // Writes the high byte first, the order readShort expects.
        writeByte((byte) (value >> 8));
        writeByte((byte) value);
    }

    /** One byte per flag. */
    public void readFlags(boolean[] flags, int count)
    {
        for (int i = 0; i < count; i++)
        {
            flags[i] = readBoolean();
        }
    }

    public void writeFlags(boolean[] flags, int count)
    {
        for (int i = 0; i < count; i++)
        {
            writeBoolean(flags[i]);
        }
    }
}
