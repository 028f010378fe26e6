public final class HelpTexts {
    /**
     * The legend of mode i (see TextTable).
     */
    public static RichText getLegend(int i) {
        return TextTable.lookup(45 + 3 * i);
    }
}
