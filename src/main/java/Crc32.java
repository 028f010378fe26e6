public final class Crc32 {
    /**
     * Standard reflected CRC-32 over length bytes starting at offset, returned in the low 32 bits.
     * The ASCII bytes "123456789" give 0xCBF43926. The table is rebuilt on every call.
     */
    public static long crc32(byte[] data, int offset, int length) {
        int i;
        // Build the reflected CRC-32 lookup table.
        long[] table = new long[256];
        for (i = 0; i < 256; ++i) {
            long entry = i;
            for (int bit = 0; bit < 8; ++bit) {
                if ((entry & 1L) != 0L) {
                    entry = 0xEDB88320L ^ entry >> 1;
                    continue;
                }
                entry >>= 1;
            }
            table[i] = entry;
        }
        long crc = 0xFFFFFFFFL;
        for (i = offset; i < length + offset; ++i) {
            // The byte is sign-extended, so the mask keeps only the low 8 bits as the table index.
            int index = (int)(crc ^ data[i]) & 0xFF;
            crc = table[index] ^ crc >> 8;
        }
        return crc ^ 0xFFFFFFFFL;
    }

    /**
     * Fills the first count entries with value, always starting at index 0.
     */
    public static void fill(short[] array, int value, int count) {
        for (int i = 0; i < count; ++i) {
            array[i] = (short)value;
        }
    }

    /**
     * For example, byte -1 gives 255.
     */
    public static int unsigned(byte value) {
        return value & 0xFF;
    }
}
