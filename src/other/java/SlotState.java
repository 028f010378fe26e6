/**
 * Holds a new Deque, a one-element Actor array left null, a two-element coords array, and enabled
 * set to true.
 */
public final class SlotState {

    public Deque queue;
    public short[] coords;
    public boolean enabled = true;
    public Actor[] actors;
    public boolean active;

    public SlotState() {
        queue = new Deque();
        int count = 1;

        this.actors = new Actor[count];
        this.coords = new short[2];

        for (int i = 0; i < count; ++i) {
            actors[i] = null;
        }

    }
}
