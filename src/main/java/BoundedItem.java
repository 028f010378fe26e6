import java.util.Vector;

/**
 * bounds holds a (left, length) pair for each item, so it is twice as long as items.
 */
public final class BoundedItem extends EntityList {

    public BoundedItem() {
        bounds = null;
    }
    public BoundedItem(int i) {
        bounds = new short[i * 2];
        Lists.setSize(i, items);
    }

    public final void load(SaveReader reader) {
        super.load(reader);
        // newSize counts shorts, so the item count is half of it.
        short newSize = reader.readShort();
        bounds = reader.readShorts(newSize);
        Lists.setSize(newSize / 2, items);
    }
    public final void addChild(InputTarget target) {
    }
    public final void clearDirty() {
    }
    public final void removeChild(InputTarget target) {
        Vector vector = items;
        // Entries are nulled rather than removed, so each index still lines up with its bounds
        // pair.
        for (int i = 0; i < Lists.size(vector); i++)
            if (Lists.elementAt(i, vector) == target)
                Lists.set(null, i, vector);

    }
    public final void notifyChildren(int intent, int parentDeadline) {
        if(isEmpty()) {
            super.notifyChildren(intent, parentDeadline);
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
                // Forwards to each child whose range overlaps the window from intent minus
                // parentDeadline to intent, clipped to that range. For example, left 10, length
                // 20, intent 25 and parentDeadline 10 call onKeyInput(15, 10).
                int localDeadline = intent - parentDeadline;
                int localIntent = intent;
                if (intent >= left && (localDeadline <= right || right == 32767)
                        || localDeadline >= left && (intent <= right || right == 32767)) {
                    if (left > localDeadline) {
                        localDeadline = left;
                    }
                    if (right != 32767 && right < intent) {
                        localIntent = right;
                    }
                    target.onKeyInput(localIntent - left, localIntent - localDeadline);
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
