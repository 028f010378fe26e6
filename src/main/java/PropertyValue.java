/**
 * The value a property query carries between a widget and its caller: ints or a shape.
 */
public final class PropertyValue {
    private int[] values = new int[1];
    private short[] shape;

    public final void read(int[] dst, int n) {
        System.arraycopy(values, 0, dst, 0, n);
    }

    public final void write(int[] src, int n) {
        if (values.length < n) {
            values = new int[n];
        }
        System.arraycopy(src, 0, values, 0, n);
    }

    public final int intValue() {
        return values[0];
    }

    public final void set(int value) {
        values[0] = value;
    }

    public final short[] getShape() {
        return shape;
    }

    public final void setShape(short[] shape) {
        this.shape = shape;
    }
}
