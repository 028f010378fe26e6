import javax.microedition.lcdui.Font;

/**
 * A text font: the device font it draws with, its colour and the gap between lines.
 */
public final class Modifier {
    public Font font;
    /**
     * RGB colour of the text.
     */
    public int color;
    private byte gap;

    public Modifier(Font font, byte gap, int color) {
        this.font = font;
        this.gap = gap;
        this.color = color;
    }

    public static Modifier load(Object obj) {
        return (Modifier)obj;
    }

    /**
     * Distance from one line to the next.
     */
    public final int getLineHeight() {
        return font.getHeight() + gap;
    }

    /**
     * The gap below a line, which the last line of a block does not need.
     */
    public final byte getLineGap() {
        return gap;
    }

    /**
     * Width of one character. atLineEnd measures it as the last of its line: a soft hyphen (173)
     * then shows as '-', and takes no room inside a line. The break mark 29 takes no room.
     */
    public final int charWidth(short ch, boolean firstOnLine, boolean atLineEnd) {
        if (ch == 173) {
            return atLineEnd ? font.charWidth('-') : 0;
        }
        if (ch == 29) {
            return 0;
        }
        return font.charWidth((char)ch);
    }

    /**
     * Width of the characters from..to-1, the last measured as a line end when atLineEnd is set.
     */
    public final int textWidth(RichText text, int from, int to, boolean atLineEnd) {
        int width = 0;
        for (int i = from; i < to; i++) {
            width += charWidth(text.charAt(i), i == from, atLineEnd && i == to - 1);
        }
        return width;
    }
}
