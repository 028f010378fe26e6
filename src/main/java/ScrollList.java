/**
 * Holds at most two stacked text panels. level indexes the top panel, and scrollBar.position runs
 * from 0 to 1000 across them.
 */
public final class ScrollList
extends UiNode {
    public int[] columnOffsets = null;
    public BoundedItem scrollBar;
    public int focusIndex;
    public UiNode[] panelRoots = null;
    public TextBlock[] panels = null;
    /**
     * -1 means no panel has been pushed.
     */
    public int level = -1;

    public ScrollList(ItemSlots itemSlots) {
        this.setParent(itemSlots.getSlot((byte)8));
        this.setBounds((short)3, (short)16, (short)41, (short)30);
        this.visible = true;
        this.initArrays();
    }

    private void initArrays() {
        int kind;
        this.panelRoots = new UiNode[2];
        for (kind = 0; kind < this.panelRoots.length; ++kind) {
            this.panelRoots[kind] = null;
        }
        this.panels = new TextBlock[2];
        for (kind = 0; kind < this.panels.length; ++kind) {
            this.panels[kind] = null;
        }
        this.scrollBar = new BoundedItem(0);
        this.columnOffsets = new int[2];
        for (kind = 0; kind < this.columnOffsets.length; ++kind) {
            this.columnOffsets[kind] = 0;
        }
    }

    /**
     * reset walks panelRoots and uses scrollBar, so it must run before either is nulled. After
     * release the arrays are gone and the list cannot be reused.
     */
    public final void release() {
        this.clear();
        this.setParent(null);
        if (this.scrollBar != null) {
            this.reset();
            this.scrollBar = null;
        }
        this.columnOffsets = null;
        for (int i = 0; i < 2; ++i) {
            if (this.panels[i] != null) {
                this.panels[i].setParent(null);
                this.panels[i] = null;
            }
            if (this.panelRoots[i] == null) continue;
            this.panelRoots[i].setParent(null);
            this.panelRoots[i] = null;
        }
        this.panels = null;
        this.panelRoots = null;
    }

    /**
     * The text id is offset by 29. For example, entry 6 reads text 35.
     */
    public final void addEntry(int n, PointsTracker scoreManager) {
        this.appendLine(29 + n, scoreManager);
    }

    /**
     * Does nothing until at least one panel has been pushed.
     */
    public final void refresh() {
        if (this.level != -1) {
            this.layoutPanels();
            this.updateFocus();
            this.scrollBar.reset();
            this.invalidate();
        }
    }

    private void appendLine(int n, PointsTracker scoreManager) {
        this.pushPanel();
        RichText textContent = new RichText();
        textContent.setFrom(ResourceLoader.readTextFromSlot(1245222, n));
        // Only texts 35 and 40 gain the " +" suffix, and only at line count 5 or above.
        if ((n == 35 || n == 40) && scoreManager.engine.lineCount >= 5) {
            textContent.append(" +");
        }
        // When both slots are already in use, pushPanel leaves level at 1, so this overwrites the
        // second panel's text.
        this.panels[this.level].assignLayout(textContent);
        this.markDirty();
    }

    private void markDirty() {
        this.setVisible(true);
    }

    private short[] buildRect() {
        short[] sArray = RectFactory.create();
        RectFactory.setWidth((short)41, sArray);
        RectFactory.setHeight((short)30, sArray);
        return sArray;
    }

    /**
     * Unlinks panel roots from the top down and leaves level at -1. The panel objects are kept for
     * reuse.
     */
    private void reset() {
        this.scrollBar.deactivate();
        while (this.level >= 0) {
            if (this.panelRoots[this.level] != null) {
                this.panelRoots[this.level].setParent(null);
            }
            --this.level;
        }
        this.focusIndex = 0;
        this.setVisible(false);
    }

    /**
     * Roots and panels are created lazily and reused. A third push is undone immediately, so level
     * never exceeds 1.
     */
    private void pushPanel() {
        ++this.level;
        if (this.level < 2) {
            if (this.panelRoots[this.level] == null) {
                this.panelRoots[this.level] = new UiNode();
                this.panelRoots[this.level].visible = true;
            }
            this.panelRoots[this.level].setParent(this);
            this.panelRoots[this.level].setBounds(this.buildRect());
            if (this.panels[this.level] == null) {
                Modifier attack = ResourceLoader.readModifierFromSlot(1409067, 8);
                this.panels[this.level] = new TextBlock();
                this.panels[this.level].setSource(attack);
                this.panels[this.level].setStyle((byte)1);
                this.panels[this.level].setSize((short)41, (short)30);
                this.panels[this.level].setActive(true);
                this.panels[this.level].setParent(this.panelRoots[this.level]);
            }
            this.panelRoots[this.level].setPosition((short)0, (short)0);
            this.panels[this.level].setPosition((short)0, (short)0);
        } else {
            --this.level;
        }
    }

    /**
     * True once the scroll value passes the start offset of the next panel, provided that panel
     * has been pushed.
     */
    private boolean shouldAdvance() {
        int n = this.scrollBar.position;
        boolean bl = false;
        if (this.focusIndex + 1 < 2) {
            int n2 = this.columnOffsets[this.focusIndex + 1];
            if (this.focusIndex < this.level && n > n2) {
                bl = true;
            }
        }
        return bl;
    }

    /**
     * focusIndex can reach 2, and shouldAdvance then stays false.
     */
    private void advance() {
        this.panels[this.focusIndex].setVisible(false);
        if (this.focusIndex + 1 < 2) {
            this.panels[this.focusIndex + 1].setVisible(true);
        }
        ++this.focusIndex;
    }

    /**
     * Splits the 1000-unit range between the panels. One panel starts at 0. Two panels each get
     * 1000/2 - 160 = 340 units, giving offsets 0 and 340.
     */
    private void layoutPanels() {
        int n;
        int n2 = this.level + 1;
        int n3 = n2 > 3 ? 175 : 1000 / n2 - (n2 - 1) * 160;
        int n4 = n3;
        int n5 = 0;
        for (n = 0; n < n2; ++n) {
            this.columnOffsets[n] = n5;
            n5 += n4;
        }
    }

    private void updateFocus() {
        this.panels[0].setVisible(true);
        for (int i = 1; i <= this.level; ++i) {
            this.panels[i].setVisible(false);
        }
    }

    /**
     * True only when a range is set and the value has reached 1000. handleInput then resets and
     * clears the children.
     */
    private boolean isFull() {
        if (this.scrollBar.active && this.scrollBar.position >= 1000) {
            return true;
        }
        return false;
    }

    /**
     * True only strictly between 0 and 1000 with a range set.
     */
    public final boolean isVisible() {
        int n = this.scrollBar.position;
        if (this.scrollBar.active && n > 0 && n < 1000) {
            return true;
        }
        return false;
    }

    public final void handleInput(int n, int n2) {
        if (this.isFull()) {
            this.reset();
            this.clear();
        } else if (this.shouldAdvance()) {
            this.advance();
        }
    }
}
