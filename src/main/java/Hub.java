/**
 * Keeps the last scroll position that the canvas reported and its change.
 */
public final class Hub {
    private static final Hub instance = new Hub();
    public int position;
    public int delta;

    public static Hub get() {
        return instance;
    }

    public final void notifyScroll(int position, int delta) {
        this.position = position;
        this.delta = delta;
    }
}
