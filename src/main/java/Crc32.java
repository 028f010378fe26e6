public final class Crc32 {
    /**
     * Standard reflected CRC-32 over n2 bytes starting at offset n, returned in the low 32 bits.
     * The ASCII bytes "123456789" give 0xCBF43926. The table is rebuilt on every call.
     */
    public static long crc32(byte[] byArray, int n, int n2) {
        int n3;
        // Build the reflected CRC-32 lookup table.
        long[] lArray = new long[256];
        for (n3 = 0; n3 < 256; ++n3) {
            long l = n3;
            for (int i = 0; i < 8; ++i) {
                if ((l & 1L) != 0L) {
                    long l2 = 0xEDB88320L;
                    l = l2 ^ l >> 1;
                    continue;
                }
                l >>= 1;
            }
            lArray[n3] = l;
        }
        long l = 0xFFFFFFFFL;
        for (n3 = n; n3 < n2 + n; ++n3) {
            // The byte is sign-extended, so the mask keeps only the low 8 bits as the table index.
            int n4 = (int)(l ^ byArray[n3]) & 0xFF;
            l = lArray[n4] ^ l >> 8;
        }
        return l ^ 0xFFFFFFFFL;
    }

    /**
     * Fills the first n2 entries with n, always starting at index 0.
     */
    public static void fill(short[] sArray, int n, int n2) {
        for (int i = 0; i < n2; ++i) {
            sArray[i] = (short)n;
        }
    }

    /**
     * For example, byte -1 gives 255.
     */
    public static int unsigned(byte by) {
        return by & 0xFF;
    }
}
