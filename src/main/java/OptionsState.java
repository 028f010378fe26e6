/**
 * Holds the selected code, a style value and a fixed table of four accepted codes. select checks a
 * code against that table, falls back to 7 when it is absent, and stores the chosen code's table
 * index in ResourceManager.language. resolveStyle returns style, or asks LocaleDetector when style
 * is 2.
 */
public final class OptionsState {

    // メンバ変数
    public short selected;
    public short style;
    public short[] values;

    public OptionsState() {
        selected = 7;
        style = 2;
        values = null;
        short[] langs = new short[4];
        langs[0] = 7;
        langs[1] = 28;
        langs[2] = 31;
        langs[3] = 38;
        values = new short[4];
        for (int i = 0; i < 4; i++) {
            values[i] = langs[i];
        }
    }

    public static int count() {
        return 4;
    }

    public final int indexOf(short localeCode) {
        for (int i = 0; i < 4; i++)
            if (localeCode == values[i])
                return i;
        return -1;
    }

    public final short resolveStyle() {
        short result;
        if (style != 2) {
            result = style;
        } else {
            result = LocaleDetector.detectLocale();
        }
        return result;
    }

    public final void select(short code) {
        if (indexOf(code) != -1) {
            selected = code;
        } else
            selected = 7;
        ResourceManager.language = indexOf(selected);
    }



}
