/**
 * The widget base: a rectangle inside its parent container, drawn into the Renderer. left and top
 * are relative to the parent's content origin. Events go up the parent chain with dispatch.
 */
public class Item {
    public short left;
    public short top;
    public short width;
    public short height;
    public boolean visible = true;
    public boolean selectable;
    public int id;
    /**
     * Place among the parent's children, -1 while detached.
     */
    public int index = -1;
    public UiNode parent;

    public static Item cast(Object object) {
        return (Item)object;
    }

    public static Item readItem(Object object) {
        return (Item)object;
    }

    /**
     * Moves the widget to the end of parent's children, or detaches it for null.
     */
    public void setParent(UiNode parent) {
        if (this.parent == parent) {
            return;
        }
        this.invalidate();
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        if (parent != null) {
            parent.addChild(this);
        }
        this.onLayoutChanged();
    }

    public final void setPosition(short left, short top) {
        if (left != this.left || top != this.top) {
            this.invalidate();
            this.left = left;
            this.top = top;
            this.invalidate();
        }
    }

    /**
     * Places the widget with its centre at (x, y).
     */
    public final void setCenter(short x, short y) {
        this.setPosition((short)(x - this.width / 2), (short)(y - this.height / 2));
    }

    public void setSize(short width, short height) {
        this.invalidate();
        this.width = width;
        this.height = height;
        this.updateBounds();
        this.invalidate();
    }

    public final void setBounds(short left, short top, short width, short height) {
        this.setPosition(left, top);
        this.setSize(width, height);
    }

    /**
     * Takes a rectangle made by RectUtil.
     */
    public final void setBounds(short[] rect) {
        this.setBounds(rect[0], rect[1], rect[2], rect[3]);
    }

    public final short[] getBounds() {
        return RectUtil.make(this.left, this.top, this.width, this.height);
    }

    public final short getEndX() {
        return (short)(this.left + this.width);
    }

    public final short getEndY() {
        return (short)(this.top + this.height);
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.invalidate();
            this.visible = visible;
            this.invalidate();
        }
    }

    /**
     * Marks the widget's area for the next refresh, if it is shown in the root.
     */
    public void invalidate() {
        int x = this.left;
        int y = this.top;
        Item item = this;
        UiNode node = this.parent;
        while (node != null) {
            if (!item.visible) {
                return;
            }
            x += node.left - node.viewX;
            y += node.top - node.viewY;
            item = node;
            node = node.parent;
        }
        Renderer renderer = SceneHolder2.get();
        if (renderer != null && item == renderer.root && item.visible) {
            renderer.markDirty(x, y, this.width, this.height);
        }
    }

    /**
     * Called after the size changed.
     */
    public void updateBounds() {
    }

    /**
     * Called after the widget moved to another parent.
     */
    public void onLayoutChanged() {
    }

    /**
     * Draws the widget when it is shown and meets the clip.
     */
    public void paint(Renderer renderer) {
        if (this.visible && renderer.intersects(this.left, this.top, this.width, this.height)) {
            this.draw(renderer);
        }
    }

    /**
     * Draws the widget at (left, top) of the renderer's origin.
     */
    public void draw(Renderer renderer) {
    }

    /**
     * Sends an event up from this widget: each one on the way gets it until one handles it.
     */
    public final boolean dispatch(Item source, int code, int value) {
        Item item = this;
        while (item != null) {
            if (item.handleEvent(source, code, value)) {
                return true;
            }
            // A screen's root container hands the event to its screen and passes it no further.
            if (item instanceof UiNode && ((UiNode)item).owner != null) {
                return ((UiNode)item).owner.handleEvent(source, code, value);
            }
            item = item.parent;
        }
        return false;
    }

    public boolean handleEvent(Item source, int code, int value) {
        return false;
    }

    /**
     * Reads (write false) or sets (write true) the property id through value; the widgets that
     * have properties answer to their ids (7 frame, 8 colour, 102 rotation).
     */
    public void handleQuery(int id, boolean write, PropertyValue value) {
    }

    /**
     * Reads the payload: bounds, flags and id.
     */
    public void load(SaveReader reader) {
        this.left = reader.readShort();
        this.top = reader.readShort();
        this.width = reader.readShort();
        this.height = reader.readShort();
        this.visible = reader.readBool();
        this.selectable = reader.readBool();
        this.id = reader.readInt();
    }
}
