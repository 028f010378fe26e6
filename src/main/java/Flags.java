/**
 * Bit tests on int flag sets.
 */
public final class Flags {
    /**
     * True if any of the bits is set: hasFlag(6, 2) is true, hasFlag(6, 1) is false.
     */
    public static boolean hasFlag(int flags, int bits) {
        return (flags & bits) != 0;
    }

    /**
     * True only when none of the bits is set.
     */
    public static boolean lacksFlag(int flags, int bits) {
        return (flags & bits) == 0;
    }

    public static int setFlags(int flags, int bits) {
        return flags | bits;
    }

    public static int clearFlags(int flags, int bits) {
        return flags & ~bits;
    }
}
