/**
 * A list with one selected item. Moving along the list moves the selection, and every selection
 * made with notify set is reported as -127 with value 1, which the panel or screen records.
 */
public class ItemList extends ListMenu {
    public int selectedIndex;

    public static ItemList cast(Object object) {
        return (ItemList)object;
    }

    public final void select(int index, boolean notify) {
        this.selectedIndex = index;
        this.layer.focusItem(this.getItem(index), true);
        this.updateArrowStates();
        this.invalidate();
        if (notify) {
            this.dispatch(this, -127, 1);
        }
    }

    /**
     * Selects the next selectable item in the direction, if there is one.
     */
    public void scrollBy(int delta) {
        for (int i = this.selectedIndex + delta; i >= 0 && i < this.itemCount; i += delta) {
            if (this.getItem(i).selectable) {
                this.select(i, true);
                this.dispatch(this, -111, 0);
                return;
            }
        }
    }
}
