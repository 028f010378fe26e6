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
     * Draws the list, then a frame around the selected item, cut to the list's view.
     */
    public void draw(Renderer renderer) {
        super.draw(renderer);
        if (this.selectedIndex >= this.itemCount || this.getItem(this.selectedIndex).parent != this.layer) {
            return;
        }
        Item item = this.getItem(this.selectedIndex);
        int x = this.left - this.viewX + this.layer.left;
        int y = this.top - this.viewY + this.layer.top;
        short clipX = renderer.clipX;
        short clipY = renderer.clipY;
        short clipW = renderer.clipW;
        short clipH = renderer.clipH;
        renderer.clipTo(x, y, this.layer.width, this.layer.height);
        renderer.drawRect((short)(x - this.layer.viewX + item.left), (short)(y - this.layer.viewY + item.top), item.width, item.height, false, 255, 204, 0);
        renderer.setClip(clipX, clipY, clipW, clipH);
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
