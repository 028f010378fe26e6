/**
 * The variant of a round: the level picked (range, 0-based) and its objective. A positive
 * objective is a line goal (defense); a negative one is a time limit of that many seconds
 * (health, kept in ms).
 */
public final class Stats {
    public int range;
    public int defense;
    public int health;

    public final void setRange(int range) {
        this.range = range;
    }

    public final void setDefense(int objective) {
        if(objective < 0) {
            this.defense = 0;
            this.health = -objective * 1000;
        } else {
            this.defense = objective;
            this.health = 0;
        }
    }

    public final int getRange() {
        return this.range;
    }

    public final int getDefense() {
        return this.defense;
    }

    public final boolean hasDefense() {
        return this.defense > 0;
    }

    public final int getHealth() {
        return this.health;
    }

    public final boolean hasHealth() {
        return this.health > 0;
    }

    /**
     * Reads column col of the variant's row from a mode table of stride columns a row.
     */
    public final int readAt(SaveReader table, int stride, int col) {
        return table.getInt(col + stride * this.range);
    }
}
