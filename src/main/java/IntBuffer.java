/**
 * A growable int array.
 */
public final class IntBuffer {
    private int[] values;
    /**
     * The amount added to the length on each growth step; ensureCapacity only ends its loop when
     * this is positive.
     */
    private int step;

    public IntBuffer(int capacity, int step) {
        values = new int[capacity];
        this.step = step;
    }

    public final int capacity() {
        return values.length;
    }

    /**
     * Grows by whole steps until capacity ints fit, keeping the values.
     */
    public final void ensureCapacity(int capacity) {
        if (capacity <= values.length) {
            return;
        }
        int n = values.length;
        // Example: length 10, step 8, capacity 25 grows through 18 to 26.
        while (n < capacity) {
            n += step;
        }
        int[] grown = new int[n];
        // Only the old length is copied, so the new slots start at 0.
        System.arraycopy(values, 0, grown, 0, values.length);
        values = grown;
    }

    public final int get(int index) {
        return values[index];
    }

    /**
     * The value comes before the index.
     */
    public final void set(int value, int index) {
        values[index] = value;
    }
}
