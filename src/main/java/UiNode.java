import java.util.Vector;

/**
 * A widget that holds other widgets. Its content is seen through a view: viewX and viewY are the
 * content coordinates shown at the container's top-left corner, so scrolling moves the view.
 * A container without parent that belongs to a screen passes unhandled events to its owner.
 */
public class UiNode extends Item {
    public Vector children = new Vector();
    public short viewX;
    public short viewY;
    /**
     * Children are cut to the container's bounds when set.
     */
    public boolean clip;
    public byte kind = -1;
    public Screen2 owner;

    public static UiNode create(Object object) {
        return (UiNode)object;
    }

    public final int childCount() {
        return this.children.size();
    }

    public final Item getChild(int index) {
        return (Item)this.children.elementAt(index);
    }

    public final boolean isValidIndex(int index) {
        return index >= 0 && index < this.children.size();
    }

    final void addChild(Item child) {
        child.parent = this;
        child.index = this.children.size();
        this.children.addElement(child);
        child.invalidate();
    }

    final void removeChild(Item child) {
        this.children.removeElementAt(child.index);
        for (int i = child.index; i < this.children.size(); i++) {
            this.getChild(i).index = i;
        }
        child.parent = null;
        child.index = -1;
    }

    /**
     * Puts child in the place of old, which is detached.
     */
    public final void reparent(Item child, Item old) {
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        old.invalidate();
        int at = old.index;
        this.children.setElementAt(child, at);
        old.parent = null;
        old.index = -1;
        child.parent = this;
        child.index = at;
        child.invalidate();
        old.onLayoutChanged();
        child.onLayoutChanged();
    }

    /**
     * Detaches all children.
     */
    public void clear() {
        while (this.children.size() > 0) {
            this.getChild(this.children.size() - 1).setParent(null);
        }
    }

    public final void setViewOffset(short x, short y) {
        if (x != this.viewX || y != this.viewY) {
            this.viewX = x;
            this.viewY = y;
            this.invalidate();
        }
    }

    public final void scrollBy(short dx, short dy) {
        this.setViewOffset((short)(this.viewX + dx), (short)(this.viewY + dy));
    }

    /**
     * The view move that brings item (a child) fully into view, 0 on an axis where it is. An item
     * larger than the view is aligned at its end when toEnd is set, else at its start.
     */
    public final void fillDelta(short[] delta, Item item, boolean toEnd) {
        delta[0] = (short)deltaOf(item.left, item.width, this.viewX, this.width, toEnd);
        delta[1] = (short)deltaOf(item.top, item.height, this.viewY, this.height, toEnd);
    }

    private static int deltaOf(int start, int size, int view, int extent, boolean toEnd) {
        int before = start - view;
        int after = start + size - (view + extent);
        if (size > extent) {
            return toEnd ? after : before;
        }
        if (before < 0) {
            return before;
        }
        if (after > 0) {
            return after;
        }
        return 0;
    }

    /**
     * Scrolls so that item is fully shown.
     */
    public final void focusItem(Item item, boolean forward) {
        short[] delta = new short[2];
        this.fillDelta(delta, item, forward);
        this.scrollBy(delta[0], delta[1]);
    }

    public void paint(Renderer renderer) {
        if (this.visible && (!this.clip || renderer.intersects(this.left, this.top, this.width, this.height))) {
            this.draw(renderer);
        }
    }

    /**
     * Draws the children in order, the last on top.
     */
    public void draw(Renderer renderer) {
        int x = this.left - this.viewX;
        int y = this.top - this.viewY;
        short clipX = renderer.clipX;
        short clipY = renderer.clipY;
        short clipW = renderer.clipW;
        short clipH = renderer.clipH;
        if (this.clip) {
            renderer.clipTo(this.left, this.top, this.width, this.height);
        }
        renderer.translate(x, y);
        for (int i = 0; i < this.children.size(); i++) {
            this.getChild(i).paint(renderer);
        }
        renderer.translate(-x, -y);
        if (this.clip) {
            renderer.setClip(clipX, clipY, clipW, clipH);
        }
    }

    /**
     * Reads the base payload, the view, the clip flag, the kind and the children.
     */
    public void load(SaveReader reader) {
        super.load(reader);
        this.viewX = reader.readShort();
        this.viewY = reader.readShort();
        this.clip = reader.readBool();
        this.kind = reader.readByte();
        int count = reader.readShort();
        for (int i = 0; i < count; i++) {
            Item child = Item.readItem(reader.readObject((byte)67, true, false));
            if (child != null) {
                child.setParent(this);
            }
        }
    }
}
