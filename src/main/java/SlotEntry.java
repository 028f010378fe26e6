/**
 * A timeline with the position it is driven to: CardSlots keeps one per card view, SlotPool a
 * pool of them.
 */
public final class SlotEntry {
    public EntityList view;
    public int target;
    /**
     * What the pooled entry is in use for, null while free.
     */
    public Object owner;

    public final void bind(InputTarget view, int target) {
        this.view = (EntityList)view;
        this.target = target;
    }
}
