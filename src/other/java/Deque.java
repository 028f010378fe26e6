/**
 * Holds head and tail Elements and a count; a nonzero constructor argument sets the count to 0.
 */
public final class Deque {

    public Element head;
    public int count;
    public Element tail;

    public Deque(final int n) {
        if (n != 0) {

            this.count = 0;
            return;

        }
    }
}
