/**
 * Line-break classes of characters.
 */
public final class CharClass {
    public static final int END = 0;
    public static final int NEWLINE = 1;
    /**
     * Space and soft hyphen (173): a line may end after them, and they are dropped there.
     */
    public static final int SPACE = 2;
    /**
     * Break mark 29: a weaker break candidate than a space, dropped where the line breaks.
     */
    public static final int BREAK = 3;
    public static final int HYPHEN = 4;
    /**
     * Ideographs and kana: a line may break between any two.
     */
    public static final int IDEOGRAPH = 5;
    public static final int LETTER = 6;

    public static int of(short ch) {
        int c = ch & 0xFFFF;
        if (c == 0) {
            return END;
        }
        if (c == 10 || c == 13) {
            return NEWLINE;
        }
        if (c == 32 || c == 173) {
            return SPACE;
        }
        if (c == 29) {
            return BREAK;
        }
        if (c == '-') {
            return HYPHEN;
        }
        if ((c >= 0x3000 && c < 0xA000) || (c >= 0xAC00 && c < 0xD7B0) || (c >= 0xFF00 && c < 0xFFF0)) {
            return IDEOGRAPH;
        }
        return LETTER;
    }

    public static boolean isSpace(int cls) {
        return cls == SPACE;
    }

    public static boolean isNewline(int cls) {
        return cls == NEWLINE;
    }

    public static boolean isBreakChar(int cls) {
        return cls == BREAK;
    }

    public static boolean breaksAfter(int cls) {
        return cls == HYPHEN || cls == IDEOGRAPH;
    }

    public static boolean breaksBefore(int cls) {
        return cls == IDEOGRAPH || cls == LETTER;
    }
}
