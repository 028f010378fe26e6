import java.util.Vector;

/**
 * Children are notified with an accumulated position. Removed slots are nulled and later compacted
 * by clearDirty.
 */
public class EntityList
extends InputTarget {
    public Vector items = Lists.create();
    public int position;
    public int timer = FixedMath.roundFixed(FixedMath.powerOfTwo(16));
    public int seed = FixedMath.roundFixed(FixedMath.defaultValue());
    public boolean active;
    public boolean dirty;

    public static EntityList cast(Object object) {
        return (EntityList)object;
    }

    public void load(SaveReader saveReader) {
        this.position = saveReader.readInt();
        this.active = saveReader.readBool();
        this.timer = saveReader.readChecksum();
        Lists.readInto(saveReader, this.items);
        this.dirty = false;
    }

    public void addChild(InputTarget inputTarget) {
        if (!this.contains(inputTarget)) {
            Lists.append(inputTarget, this.items);
        }
    }

    /**
     * Nulling instead of removing keeps indices stable while notifyChildren is iterating.
     */
    public void removeChild(InputTarget inputTarget) {
        int n = Lists.indexOf(inputTarget, this.items);
        if (n >= 0) {
            Lists.set(null, n, this.items);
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

    public final void setTimer(int n) {
        this.timer = FixedMath.shiftRightBy(0, n);
    }

    /**
     * False only when inactive and the timer differs from the default value.
     */
    public final boolean isReady() {
        int n;
        if (!this.active && !FixedMath.isEqual(FixedMath.defaultValue(), n = this.timer)) {
            return false;
        }
        return true;
    }

    public final int size() {
        return Lists.size(this.items);
    }

    public final InputTarget getChild(int n) {
        return (InputTarget)Lists.elementAt(n, this.items);
    }

    /**
     * Children's order is not preserved. For example, [a, null, c] becomes [a, c], and a null last
     * slot is simply dropped.
     */
    public void clearDirty() {
        int n;
        if (this.dirty) {
            Vector vector = this.items;
            // Fill each empty slot with the last element and shrink the list.
            while (true) {
                if ((n = Lists.indexOf(null, vector)) == -1) break;
                InputTarget inputTarget = (InputTarget)Lists.elementAt(Lists.size(vector) - 1, vector);
                Lists.set(inputTarget, n, vector);
                Lists.removeAt(Lists.size(vector) - 1, vector);
            }
            this.dirty = false;
            return;
        }
    }

    public void notifyChildren(int n, int n2) {
        // Size is captured first, so children added during notification receive a delta of 0.
        int n3 = Lists.size(this.items);
        for (int i = 0; i < Lists.size(this.items); ++i) {
            InputTarget inputTarget = (InputTarget)Lists.elementAt(i, this.items);
            if (inputTarget == null) continue;
            int n4 = n2;
            if (i >= n3) {
                n4 = 0;
            }
            inputTarget.onKeyInput(n, n4);
        }
    }

    /**
     * Position advances only while isReady is false. A non-default timer scales the delta, and the
     * fractional remainder carries over in seed. Compaction always runs after notification
     * finishes.
     */
    public final void onKeyInput(int n, int n2) {
        int n3;
        if (!this.isReady()) {
            n3 = this.timer;
            if (!FixedMath.isEqual(FixedMath.powerOfTwo(16), n3)) {
                int n5 = FixedMath.shiftLeftScaled(n2, 16);
                n3 = FixedMath.mulDiv(this.timer, 16, n5);
                int n6 = FixedMath.sumFixed(this.seed, n3);
                n6 = FixedMath.roundFixed(n6);
                int n7 = FixedMath.shiftRightFixed(16, n6);
                this.seed = FixedMath.differenceFixed(FixedMath.shiftLeftScaled(n7, 16), n6);
                n2 = n7;
            }
            this.position += n2;
            this.notifyChildren(this.position, n2);
        }
        this.clearDirty();
    }
}
