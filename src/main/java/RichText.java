/**
 * Mutable text. charAt reads 0 past the end, so the text is 0-terminated for the line breaker.
 */
public final class RichText {
    private StringBuffer chars;

    public RichText() {
        chars = new StringBuffer();
    }

    public RichText(String s) {
        chars = new StringBuffer(s);
    }

    /**
     * The decimal text of a number, e.g. 42 gives "42".
     */
    public RichText(int n) {
        chars = new StringBuffer(Integer.toString(n));
    }

    public RichText(RichText other) {
        // Copies the other text's characters as they are now, so later edits to either object
        // leave the other unchanged.
        chars = new StringBuffer(other.toString());
    }

    /**
     * Throws ClassCastException when obj is not a RichText; null passes through as null.
     */
    public static RichText cast(Object obj) {
        return (RichText)obj;
    }

    public final void append(RichText other) {
        // The other text is turned into a String first, so appending a text to itself doubles it.
        chars.append(other.chars.toString());
    }

    public final void append(String s) {
        chars.append(s);
    }

    public final void setFrom(RichText other) {
        chars.setLength(0);
        chars.append(other.chars.toString());
    }

    public final int length() {
        return chars.length();
    }

    public final short charAt(int i) {
        // Any index at or past the end reads 0 instead of throwing; a negative index still throws
        // from StringBuffer.
        if (i >= chars.length()) {
            return 0;
        }
        return (short)chars.charAt(i);
    }

    public final boolean isEmpty() {
        return chars.length() == 0;
    }

    public final String toString() {
        return chars.toString();
    }
}
