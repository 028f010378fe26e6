/**
 * Buffers one record in memory behind a 4-byte header holding a CRC32 of the bytes after it. Mode
 * 0 loads the stored record at construction and sets checksumOk by comparing that CRC with the
 * header. Modes 1 and 2 allocate an empty buffer of recordSize plus the header. Reads and writes
 * advance position through buffer, and writes that pass the end extend dataLength. In any mode
 * other than 0, close writes the checksum into the header and stores the first dataLength bytes,
 * then drops the buffer.
 */
public final class RecordStream extends StreamBase
{
    /** Open mode: 0 reads, other modes write on close. */
    public byte mode;

    public RecordId recordStore;
    public byte[] buffer;

    /** end of the data written so far */
    public int dataLength;

    /** length of the data currently in the array */
    public int availableLength;

    /** offset of the current read or write */
    public int position;

    public boolean checksumOk;

    public int totalLength;

    private static int getHeaderSize() {
      return 4;
    }

    private int getHeaderLength()
    {
      return getHeaderSize();
    }

    private int getStoredLength()
    {
        // A negative availableLength means the size is not yet measured. A zero or failed size
        // leaves it at -1.
        if (availableLength < 0)
        {
            int size = RecordStorage.getRecordSize(recordStore);
            if (size > 0)
            {
                availableLength = size;
            }
        }
        return availableLength;
    }

    private boolean verifyChecksum()
    {
        if (availableLength > getHeaderLength())
        {
            // The CRC covers the bytes from the header end up to dataLength. For example, a
            // 20-byte record is checked over bytes 4 to 19.
            int checksum = (int) Crc32.crc32(buffer, getHeaderLength(), dataLength - getHeaderLength());
            // readInt reads at position, so position is moved to 0 for the header and then back to
            // the first data byte.
            position = 0;
            int storedChecksum = readInt();
            position = getHeaderLength();
            return checksum == storedChecksum;
        }
        return false;
    }

    /** Write the checksum of the data into the header. */
    private void flushBuffer()
    {
        int checksum = (int) Crc32.crc32(buffer, getHeaderLength(), dataLength - getHeaderLength());
        // writeInt writes at position, so the header is filled in only after all data is written,
        // leaving position at 4.
        position = 0;
        writeInt(checksum);
    }

    private int loadRecord()
    {
        buffer = RecordStorage.readBytes(recordStore);
        if (buffer == null)
        {
            return(-1);
        }
        totalLength = buffer.length;
        availableLength = totalLength;
        dataLength = totalLength;
        position = getHeaderLength();
        return totalLength;
    }

    public final int read(byte[] buf, int len)
    {
        System.arraycopy(buffer, position, buf, 0, len);
        position += len;
        return len;
    }

    public final void writeInt(int value)
    {
      byte[] buf = intBuffer;
      buf[0] = ((byte)(0xFF & value >> 24));
      buf[1] = ((byte)(0xFF & value >> 16));
      buf[2] = ((byte)(0xFF & value >> 8));
      buf[3] = ((byte)(0xFF & value));
      write(buf, 4);
    }

    public final int write(byte[] data, int length)
    {
        System.arraycopy(data, 0, buffer, position, length);
        position += length;
        // Only writes past the current end move dataLength, so rewriting earlier bytes, such as
        // the header checksum, keeps the length.
        if (position > dataLength)
        {
            availableLength = position;
            dataLength = position;
        }
        return length;
    }

    public final void close()
    {
        if (mode != (byte) 0)
        {
            flushBuffer();
            RecordStorage.writeBytes(recordStore, buffer, dataLength);
        }
        buffer = null;
        recordStore = null;
    }

    // Init
    private void init()
    {
        getStoredLength();
        totalLength = availableLength;

        if (totalLength > 0)
        {
            buffer = new byte[totalLength];
        }

        // The buffer allocated above only shows that a size was found; loadRecord replaces it with
        // the array read from storage. An unknown or zero size skips loading and leaves checksumOk
        // false.
        if ((buffer == null) || (loadRecord() == -1))
        {
            checksumOk = false;
            return;
        }

        checksumOk = verifyChecksum();
    }

    public static boolean exists(RecordId recordId)
    {
        return RecordStorage.recordExists(recordId);
    }

    public RecordStream(RecordId recordId, byte mode, int recordSize)
    {
        this(recordId, mode, recordSize, true);
    }

    public final int readInt() {
      byte[] buf = buffer;
      int pos = position;
      // Big-endian, the same byte order writeInt uses.
      int value = (buf[pos] & 0xFF) << 24 | (buf[(pos + 1)] & 0xFF) << 16 | (buf[(pos + 2)] & 0xFF) << 8 | buf[(pos + 3)] & 0xFF;

      position += 4;
      return value;
    }

    /** Scratch buffer for writeInt. */
    public byte[] intBuffer = new byte[4];

    private RecordStream(RecordId recordId, byte mode, int recordSize, boolean isInitial)
    {
        this.mode = mode;
        availableLength = -1;
        recordStore = new RecordId(recordId);
        switch (mode)
        {
          case 0:
            init();
            break;
          case 1:
          case 2:
            // Writing starts after the reserved header. For example, recordSize 16 gives a 20-byte
            // buffer with position and dataLength at 4.
            int headerSize = getHeaderLength();
            totalLength = (recordSize + headerSize);
            buffer = new byte[totalLength];
            availableLength = headerSize;
            position = headerSize;
            dataLength = headerSize;
            checksumOk = true;
        }
    }
}
