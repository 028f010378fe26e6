import java.util.Vector;

/**
 * Holds child input targets in a vector and, on key input, advances position and passes the result
 * on to each child. Input is forwarded only when isReady is false, that is, when the list is
 * inactive and timer differs from FixedMath.defaultValue(). Removal leaves null holes and sets
 * dirty. After notifying the children, onKeyInput calls clearDirty to compact the vector, so
 * children removed during notification are gone before the next call.
 */
public class EntityList
extends InputTarget {
    public Vector items = Lists.create();
    public int position;
    public int timer = FixedMath.roundFixed(FixedMath.powerOfTwo(16));
    public int seed = FixedMath.roundFixed(FixedMath.defaultValue());
    public boolean active;
    /**
     * Set when removeChild leaves a null hole; clearDirty and load clear it.
     */
    public boolean dirty;

    public static EntityList cast(Object object) {
        return (EntityList)object;
    }

    /**
     * Fields are read in the order position, active flag, timer, then items, and the stream must
     * follow that order.
     */
    public void load(SaveReader saveReader) {
        this.position = saveReader.readInt();
        this.active = saveReader.readBool();
        this.timer = saveReader.readChecksum();
        Lists.readInto(saveReader, this.items);
        this.dirty = false;
    }

    public void addChild(InputTarget inputTarget) {
        // Duplicates are ignored, so a target is held at most once.
        if (!this.contains(inputTarget)) {
            Lists.append(inputTarget, this.items);
        }
    }

    public void removeChild(InputTarget inputTarget) {
        // The slot is set to null rather than removed, so indexes stay put; notifyChildren skips
        // nulls.
        int index = Lists.indexOf(inputTarget, this.items);
        if (index >= 0) {
            Lists.set(null, index, this.items);
            this.dirty = true;
        }
    }

    public final boolean contains(InputTarget inputTarget) {
        if (Lists.indexOf(inputTarget, this.items) >= 0) {
            return true;
        }
        return false;
    }

    public final void reset() {
        this.position = 0;
        this.active = true;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final int getTimer() {
        return FixedMath.shiftLeftFixed(0, this.timer);
    }

    public final void setTimer(int timer) {
        this.timer = FixedMath.shiftRightBy(0, timer);
    }

    public final boolean isReady() {
        if (!this.active && !FixedMath.isEqual(FixedMath.defaultValue(), this.timer)) {
            return false;
        }
        return true;
    }

    public final int size() {
        return Lists.size(this.items);
    }

    public final InputTarget getChild(int index) {
        return (InputTarget)Lists.elementAt(index, this.items);
    }

    public void clearDirty() {
        int empty;
        if (this.dirty) {
            Vector vector = this.items;
            // Fill each empty slot with the last element and shrink the list.
            while (true) {
                // For [A, null, B], B is copied into slot 1 and the last slot is dropped, giving
                // [A, B]; child order is not kept.
                if ((empty = Lists.indexOf(null, vector)) == -1) break;
                InputTarget last = (InputTarget)Lists.elementAt(Lists.size(vector) - 1, vector);
                Lists.set(last, empty, vector);
                Lists.removeAt(Lists.size(vector) - 1, vector);
            }
            this.dirty = false;
            return;
        }
    }

    public void notifyChildren(int pos, int delta) {
        // count is taken before the loop, so children appended during notification are still
        // called, but with a delta of 0.
        int count = Lists.size(this.items);
        for (int i = 0; i < Lists.size(this.items); ++i) {
            InputTarget inputTarget = (InputTarget)Lists.elementAt(i, this.items);
            if (inputTarget == null) continue;
            int childDelta = delta;
            if (i >= count) {
                childDelta = 0;
            }
            inputTarget.onKeyInput(pos, childDelta);
        }
    }

    public final void onKeyInput(int pos, int delta) {
        int scaled;
        if (!this.isReady()) {
            scaled = this.timer;
            // When timer differs from FixedMath.powerOfTwo(16), delta is scaled by timer. The
            // rounded sum with seed gives the whole delta that is passed on, and the part lost in
            // the shift is kept in seed for the next call.
            if (!FixedMath.isEqual(FixedMath.powerOfTwo(16), scaled)) {
                int fixedDelta = FixedMath.shiftLeftScaled(delta, 16);
                scaled = FixedMath.mulDiv(this.timer, 16, fixedDelta);
                int total = FixedMath.sumFixed(this.seed, scaled);
                total = FixedMath.roundFixed(total);
                int whole = FixedMath.shiftRightFixed(16, total);
                this.seed = FixedMath.differenceFixed(FixedMath.shiftLeftScaled(whole, 16), total);
                delta = whole;
            }
            this.position += delta;
            this.notifyChildren(this.position, delta);
        }
        // Compaction runs on every call, whether or not input was forwarded.
        this.clearDirty();
    }
}
