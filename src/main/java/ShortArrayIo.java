/**
 * Treats a short array as a series of eight-short records: readShortArray reads a count and then
 * count × 8 shorts (a count of 3 gives 24), and countElements divides the length by 8.
 */
public final class ShortArrayIo {
    public static short[] toShortArray(Object obj) {
        return (short[]) obj;
    }

    public static short[] readShortArray(SaveReader reader) {
        int count = reader.readShort();
        return reader.readShorts(count << 3);
    }

    public static int countElements(short[] shortArray) {
        return shortArray.length >> 3;
    }
}
