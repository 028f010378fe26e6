/**
 * Holds at most two stacked text panels. topIndex is the index of the top panel, and
 * timeline.position runs from 0 to 1000 across them.
 */
public final class ScrollList
extends UiNode {
    /**
     * Timeline position at which each panel starts, filled by layoutPanels.
     */
    public int[] startOffsets = null;
    public BoundedItem timeline;
    /**
     * Index of the panel now shown; advance moves it from 0 to 1 and reset sets it back to 0.
     */
    public int focusIndex;
    public UiNode[] panelRoots = null;
    public TextBlock[] panels = null;
    /**
     * -1 means no panel is in use; pushPanel raises it and reset brings it back down.
     */
    public int topIndex = -1;

    /**
     * Attaches to slot 8 of the item slots with fixed bounds at (3, 16), 41 by 30, which is the
     * same size as each panel.
     */
    public ScrollList(ItemSlots itemSlots) {
        this.setParent(itemSlots.getSlot((byte)8));
        this.setBounds((short)3, (short)16, (short)41, (short)30);
        this.visible = true;
        this.initArrays();
    }

    /**
     * All slots start empty and all offsets start at 0; the timeline is created here and dropped
     * only by release.
     */
    private void initArrays() {
        int i;
        this.panelRoots = new UiNode[2];
        for (i = 0; i < this.panelRoots.length; ++i) {
            this.panelRoots[i] = null;
        }
        this.panels = new TextBlock[2];
        for (i = 0; i < this.panels.length; ++i) {
            this.panels[i] = null;
        }
        this.timeline = new BoundedItem(0);
        this.startOffsets = new int[2];
        for (i = 0; i < this.startOffsets.length; ++i) {
            this.startOffsets[i] = 0;
        }
    }

    /**
     * reset walks panelRoots and uses timeline, so it must run before either is nulled. After
     * release the arrays are gone and the list cannot be reused.
     */
    public final void release() {
        this.clear();
        this.setParent(null);
        if (this.timeline != null) {
            this.reset();
            this.timeline = null;
        }
        this.startOffsets = null;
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
     * The entry is offset into text ids from 29, so entry 6 gives text 35, one of the two texts
     * that may get the suffix.
     */
    public final void addEntry(int entry, PointsTracker points) {
        this.appendLine(29 + entry, points);
    }

    /**
     * Does nothing when no panel is in use; otherwise it recomputes start offsets, shows only
     * panel 0 and restarts the timeline.
     */
    public final void refresh() {
        if (this.topIndex != -1) {
            this.layoutPanels();
            this.updateFocus();
            this.timeline.reset();
            this.invalidate();
        }
    }

    private void appendLine(int textId, PointsTracker points) {
        this.pushPanel();
        RichText text = new RichText();
        text.setFrom(ResourceLoader.readTextFromSlot(1245222, textId));
        // Only texts 35 and 40 gain the " +" suffix, and only at line count 5 or above.
        if ((textId == 35 || textId == 40) && points.engine.lineCount >= 5) {
            text.append(" +");
        }
        // When both slots are already in use, pushPanel leaves topIndex at 1, so this overwrites
        // the second panel's text.
        this.panels[this.topIndex].assignLayout(text);
        this.markDirty();
    }

    /**
     * Making the list visible is the only step that marks it for drawing.
     */
    private void markDirty() {
        this.setVisible(true);
    }

    /**
     * A new rect sized 41 by 30 is built for each push.
     */
    private short[] buildRect() {
        short[] rect = RectFactory.create();
        RectFactory.setWidth((short)41, rect);
        RectFactory.setHeight((short)30, rect);
        return rect;
    }

    /**
     * Unlinks panel roots from the top down and leaves topIndex at -1. The panel objects are kept
     * for reuse.
     */
    private void reset() {
        this.timeline.deactivate();
        while (this.topIndex >= 0) {
            if (this.panelRoots[this.topIndex] != null) {
                this.panelRoots[this.topIndex].setParent(null);
            }
            --this.topIndex;
        }
        this.focusIndex = 0;
        this.setVisible(false);
    }

    /**
     * Roots and panels are created lazily and reused. A third push is undone immediately, so
     * topIndex never exceeds 1.
     */
    private void pushPanel() {
        ++this.topIndex;
        if (this.topIndex < 2) {
            if (this.panelRoots[this.topIndex] == null) {
                this.panelRoots[this.topIndex] = new UiNode();
                this.panelRoots[this.topIndex].visible = true;
            }
            // Roots are relinked and given fresh bounds on every push, because reset unlinks them.
            this.panelRoots[this.topIndex].setParent(this);
            this.panelRoots[this.topIndex].setBounds(this.buildRect());
            if (this.panels[this.topIndex] == null) {
                Modifier font = ResourceLoader.readModifierFromSlot(1409067, 8);
                this.panels[this.topIndex] = new TextBlock();
                this.panels[this.topIndex].setSource(font);
                this.panels[this.topIndex].setStyle((byte)1);
                this.panels[this.topIndex].setSize((short)41, (short)30);
                this.panels[this.topIndex].setActive(true);
                this.panels[this.topIndex].setParent(this.panelRoots[this.topIndex]);
            }
            this.panelRoots[this.topIndex].setPosition((short)0, (short)0);
            this.panels[this.topIndex].setPosition((short)0, (short)0);
        } else {
            --this.topIndex;
        }
    }

    /**
     * True once position passes the next panel's start while that panel exists; with starts 0 and
     * 340 and focus 0, position 341 advances.
     */
    private boolean shouldAdvance() {
        int position = this.timeline.position;
        boolean result = false;
        if (this.focusIndex + 1 < 2) {
            int nextStart = this.startOffsets[this.focusIndex + 1];
            if (this.focusIndex < this.topIndex && position > nextStart) {
                result = true;
            }
        }
        return result;
    }

    /**
     * shouldAdvance is false at focus 1, so when reached through handleInput this only moves focus
     * from 0 to 1.
     */
    private void advance() {
        this.panels[this.focusIndex].setVisible(false);
        if (this.focusIndex + 1 < 2) {
            this.panels[this.focusIndex + 1].setVisible(true);
        }
        ++this.focusIndex;
    }

    private void layoutPanels() {
        int i;
        int count = this.topIndex + 1;
        // One panel spans 1000; two panels get 1000 / 2 - 160 = 340 each, so they start at 0 and
        // 340.
        int span = count > 3 ? 175 : 1000 / count - (count - 1) * 160;
        int start = 0;
        for (i = 0; i < count; ++i) {
            this.startOffsets[i] = start;
            start += span;
        }
    }

    /**
     * Panel 0 starts shown and every later panel stays hidden until advance reveals it.
     */
    private void updateFocus() {
        this.panels[0].setVisible(true);
        for (int i = 1; i <= this.topIndex; ++i) {
            this.panels[i].setVisible(false);
        }
    }

    private boolean isFull() {
        if (this.timeline.active && this.timeline.position >= 1000) {
            return true;
        }
        return false;
    }

    /**
     * True only strictly between 0 and 1000, so the start and the end do not count as visible.
     */
    public final boolean isVisible() {
        int position = this.timeline.position;
        if (this.timeline.active && position > 0 && position < 1000) {
            return true;
        }
        return false;
    }

    /**
     * At the end of the timeline the panels are unlinked and the list is cleared; otherwise at
     * most one panel switch happens per call.
     */
    public final void handleInput(int frame, int delta) {
        if (this.isFull()) {
            this.reset();
            this.clear();
        } else if (this.shouldAdvance()) {
            this.advance();
        }
    }
}
