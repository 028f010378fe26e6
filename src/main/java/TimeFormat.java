public final class TimeFormat {
    /**
     * Minutes and seconds of a time in ms, two digits each: 65000 gives "01:05".
     */
    public static RichText format(int ms) {
        int seconds = ms / 1000;
        RichText text = new RichText();
        appendTwoDigits(text, seconds / 60);
        text.append(":");
        appendTwoDigits(text, seconds % 60);
        return text;
    }

    private static void appendTwoDigits(RichText text, int n) {
        if (n < 10) {
            text.append("0");
        }
        text.append(new RichText(n));
    }
}
