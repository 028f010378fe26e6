public final class ByteUtil {
    /**
     * Writes the chars of s as bytes from off and returns the offset after them.
     */
    public static int putString(String s, byte[] buf, int off) {
        for (int i = 0; i < s.length(); i++) {
            buf[off++] = (byte)s.charAt(i);
        }
        return off;
    }
}
