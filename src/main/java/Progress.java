/**
 * Keeps 12 unlocked flags, plus 12 pending flags that mark newly unlocked entries. clearState
 * leaves only index 0 unlocked. process reads and onMessage writes just the unlocked flags through
 * a SaveRecord, so pending flags are not stored. setTarget unlocks the entry after the tracker's
 * mode and marks it pending, and hasPending, firstPending and consumePending then read and clear
 * those marks.
 */
public final class Progress
extends InputHandler {
    public boolean[] unlocked = null;
    public boolean[] pending = null;

    public Progress() {
        this.unlocked = new boolean[12];
        // Pending starts all false, and clearState touches only the unlocked flags.
        this.pending = new boolean[12];
        this.clearState();
    }

    public final void clearState() {
        for (int i = 0; i < this.unlocked.length; ++i) {
            this.unlocked[i] = false;
        }
        this.unlocked[0] = true;
    }

    public static Progress getInstance() {
        return (Progress)GameApp.instance().getRecords().get((byte)1);
    }

    public final void process(SaveRecord serializer) {
        serializer.readFlags(this.unlocked, 12);
    }

    public final void onMessage(SaveRecord serializer) {
        serializer.writeFlags(this.unlocked, 12);
    }

    public final boolean isUnlocked(int index) {
        return this.unlocked[index];
    }

    public final boolean hasPending() {
        boolean found = false;
        for (int i = 0; i < 12 && !found; ++i) {
            found = this.pending[i];
        }
        return found;
    }

    /**
     * Clears only the lowest pending flag that is set, then reports whether any others remain.
     */
    public final boolean consumePending() {
        for (int i = 0; i < 12; ++i) {
            if (!this.pending[i]) continue;
            this.pending[i] = false;
            break;
        }
        return this.hasPending();
    }

    /**
     * Returns the lowest pending index, or 12 when none is pending.
     */
    public final int firstPending() {
        int n;
        for (n = 0; n < 12 && !this.pending[n]; ++n) {
        }
        return n;
    }

    /**
     * Pending is always cleared first. Index mode+1 is unlocked only if flag 0 is set, the
     * index is below 12 and settings are not blocked. For example, mode 3 unlocks index 4,
     * and an index that is already unlocked sets no pending flag.
     */
    public final void setTarget(ScoreTracker scoreTracker) {
        this.clearPending();
        int index = scoreTracker.mode + 1;
        if (scoreTracker.getFlag((byte)0) && index < 12 && !GameApp.instance().getSettings().isLocked()) {
            if (this.unlocked[index]) return;
            {
                this.unlocked[index] = true;
                this.pending[index] = true;
                return;
            }
        }
    }

    private void clearPending() {
        for (int i = 0; i < this.pending.length; ++i) {
            this.pending[i] = false;
        }
    }
}
