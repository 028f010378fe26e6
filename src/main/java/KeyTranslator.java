/**
 * Maps the standard MIDP key codes to key ids: 1 to 4 up, down, left and right (the order of the
 * codes -1 to -4), 5 and 6 the left and right soft keys, 7 to 16 the digits, 20 select. Other codes
 * give 0, which is swallowed.
 */
public final class KeyTranslator {
    public static int translate(int keyCode) {
        if (keyCode >= 48 && keyCode <= 57) {
            return keyCode - 48 + 7;
        }
        switch (keyCode) {
            case -1: return 1;
            case -2: return 2;
            case -3: return 3;
            case -4: return 4;
            case -6: return 5;
            case -7: return 6;
            case -5: return 20;
        }
        return 0;
    }
}
