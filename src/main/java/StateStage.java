public class StateStage extends Stage2 {

    // メンバ変数
    public int index;
    public ItemList grid;

    public final void stop() {
        // Restores the last recorded selection into the grid.
        grid.select(index, true);
    }
    public StateStage(Screen2 screen, SoftKey start, SoftKey end) {
        super(screen, start, end);
    }
    public final int getSelectedIndex() {
        return grid.selectedIndex;
    }

    public void onEnter() {
        super.onEnter();
        LayoutHelper.layoutItems(grid, 0);
    }
    public final void cleanup() {
        // grid is nulled before super.cleanup, so stop must not be called after cleanup.
        grid = null;
        super.cleanup();
    }
    public final boolean handleEvent(Item node, int i, int intend) {
        boolean consumed = false;
        // Selection events (-127 with intend 1) from this grid are recorded in index and consumed,
        // so they are not passed to super.
        if ( i == -127 && intend == 1 && grid.id == node.id) {
            int selected = grid.selectedIndex;
            if (selected != index) {
                index = selected;
            }
            consumed = true;
        }
        if (!consumed && !super.handleEvent(node, i, intend)) {
            return false;
        }
        return true;
    }
    public final int getCurrentCell() {
        int selected = grid.selectedIndex;
        // A cell's id is the value it stands for.
        return grid.getItem(selected).id;
    }
    public void show() {
        super.show();
        // The grid takes the keys; what it leaves goes up to the panel.
        GameApp.instance().current = grid;
    }

    public final void select(int i) {
        grid.select(i, true);
    }

    /**
     * Puts a figure after the label of cell i ("label: figure"); a negative one, none kept, shows
     * as "-".
     */
    public final void showFigure(int i, int figure) {
        TextBlock label = (TextBlock)((UiNode)grid.getItem(i)).getChild(0);
        RichText text = new RichText(label.layout);
        text.append(": ");
        text.append(figure < 0 ? "-" : Integer.toString(figure));
        label.assignLayout(text);
    }


}
