/**
 * A property of a widget, named by the id its handleQuery answers to.
 */
public final class Property {
    public Object owner;
    public int id;

    public final void register(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }
}
