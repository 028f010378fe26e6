/**
 * The variant of a round: the level picked (0-based) and its objective. A positive objective is
 * a line goal (lineGoal); a negative one is a time limit of that many seconds (timeLimit, kept
 * in ms).
 */
public final class Stats {
    public int level;
    public int lineGoal;
    public int timeLimit;

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setObjective(int objective) {
        if(objective < 0) {
            this.lineGoal = 0;
            this.timeLimit = -objective * 1000;
        } else {
            this.lineGoal = objective;
            this.timeLimit = 0;
        }
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getLineGoal() {
        return this.lineGoal;
    }

    public final boolean hasLineGoal() {
        return this.lineGoal > 0;
    }

    public final int getTimeLimit() {
        return this.timeLimit;
    }

    public final boolean hasTimeLimit() {
        return this.timeLimit > 0;
    }

    /**
     * Reads column col of the variant's row from a mode table of stride columns a row.
     */
    public final int readAt(SaveReader table, int stride, int col) {
        return table.getInt(col + stride * this.level);
    }
}
