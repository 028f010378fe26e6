/*
 * Maps each child in items to a range of positions, held as a (left, length) pair in bounds, and
 * forwards edits to the children whose range they touch. load reads the pairs and sizes the list
 * to match, so child i pairs with bounds[2i] and bounds[2i+1]. removeChild blanks entries instead
 * of removing them, which keeps that pairing. notifyChildren clips each edit window to a child's
 * range and treats length 32767 as an open end. When bounds is empty, it hands the whole edit to
 * the base class.
 */
import java.util.Vector;

public final class BoundedItem extends EntityList {

    public BoundedItem() {
        bounds = null;
    }
    public BoundedItem(int count) {
        bounds = new short[count * 2];
        Lists.setSize(count, items);
    }

    public final void load(SaveReader reader) {
        super.load(reader);
        // length counts shorts, so the item count is half of it.
        short length = reader.readShort();
        bounds = reader.readShorts(length);
        Lists.setSize(length / 2, items);
    }
    public final void addChild(InputTarget target) {
    }
    public final void clearDirty() {
    }
    public final void removeChild(InputTarget target) {
        // Matches are set to null instead of removed, so later children keep their index and their
        // bounds; notifyChildren skips the null entries.
        Vector vector = items;
        for (int i = 0; i < Lists.size(vector); i++)
            if (Lists.elementAt(i, vector) == target)
                Lists.set(null, i, vector);

    }
    public final void notifyChildren(int pos, int delta) {
        if(isEmpty()) {
            super.notifyChildren(pos, delta);
        } else {
            for(int i=0; i<Lists.size(items); i++) {
                InputTarget target = (InputTarget)Lists.elementAt(i, items);
                if (target == null) {
                    continue;
                }
                short left = bounds[i * 2];
                short length = bounds[i * 2 + 1];
                // 32767 は上限なしを表す
                int end;
                if (length != 32767) {
                    end = left + length;
                } else {
                    end = 32767;
                }
                short right = (short) end;
                // Forwards to each child whose range overlaps the window from pos minus delta
                // to pos, clipped to that range. For example, left 10, length 20, pos 25 and
                // delta 10 call onKeyInput(15, 10).
                int from = pos - delta;
                int to = pos;
                // The first test catches a window that reaches the range start, the second one
                // that starts inside the range. For example, left 10, length 20, pos 35 and delta
                // 10 clip to 25..30 and call onKeyInput(20, 5).
                if (pos >= left && (from <= right || right == 32767)
                        || from >= left && (pos <= right || right == 32767)) {
                    if (left > from) {
                        from = left;
                    }
                    if (right != 32767 && right < pos) {
                        to = right;
                    }
                    target.onKeyInput(to - left, to - from);
                }
            }
        }
    }

    public static BoundedItem cast(Object obj) {
        return (BoundedItem)obj;
    }
    private boolean isEmpty() {
        return bounds.length == 0;
    }
    public short[] bounds;

}
