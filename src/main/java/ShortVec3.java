/**
 * Static helpers treat a short[3] as an x, y, z vector. of and create allocate new arrays, copy
 * writes into dst and returns it, and isEqual compares all three parts in order.
 */
public final class ShortVec3 {
    public static short[] toShortArray(Object obj) {
        return (short[]) obj;
    }

    public static short[] create() {
        return new short[3];
    }

    public static int getX(short[] vec) { return vec[0]; }
    public static int getY(short[] vec) { return vec[1]; }
    public static int getZ(short[] vec) { return vec[2]; }

    public static void setX(int x, short[] vec) { vec[0] = (short) x; }
    public static void setY(int y, short[] vec) { vec[1] = (short) y; }
    public static void setZ(int z, short[] vec) { vec[2] = (short) z; }

    /**
     * Reads exactly three bytes; each goes through Crc32.unsigned before it is narrowed to short.
     */
    public static void readFrom(SaveReader reader, short[] vec) {
        vec[0] = (short) Crc32.unsigned(reader.readByte());
        vec[1] = (short) Crc32.unsigned(reader.readByte());
        vec[2] = (short) Crc32.unsigned(reader.readByte());
    }

    public static short[] of(int x, int y, int z) {
        short[] vec = new short[3];
        vec[0] = (short) x;
        vec[1] = (short) y;
        vec[2] = (short) z;
        return vec;
    }

    public static boolean isEqual(short[] vec, short[] other) {
        if (other[0] != vec[0]) return false;
        if (other[1] != vec[1]) return false;
        if (other[2] != vec[2]) return false;
        return true;
    }

    public static short[] copy(short[] src, short[] dst) {
        dst[0] = src[0];
        dst[1] = src[1];
        dst[2] = src[2];
        return dst;
    }
}
