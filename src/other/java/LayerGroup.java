/**
 * Pairs a caller-supplied array of layer nodes with five empty brush slots.
 */
public final class LayerGroup {
    public int index;
    public Node[] layers;
    public boolean dirty;
    public Brush[] slots = null;

    public LayerGroup(Node[] layers) {
        this.layers = layers;

        // Starts at -1, outside any valid array position.
        this.index = -1;

        slots = new Brush[5];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = null;
        }
    }
}
