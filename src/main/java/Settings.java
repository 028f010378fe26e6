/**
 * The choices a round starts from: mode (0..11), level (0-based variant), the objective and the
 * game options.
 */
public final class Settings {
    public int mode;
    public int level;
    /**
     * The objective given to Stats: lines to clear when positive, a time limit in seconds when
     * negative, none when 0.
     */
    public int seed;
    public boolean ghostEnabled = true;
    public byte difficulty;
    /**
     * The classic rules, switched by the Options line (61): the level rises every 5 * level
     * lines and no panel comes before the round.
     */
    public boolean optionFlag;
    /**
     * Set while results must not change progress or records.
     */
    public boolean locked;

    public final int getSeed() {
        return this.seed;
    }

    public final boolean isClassic() {
        return this.optionFlag;
    }

    public final boolean isLocked() {
        return this.locked;
    }
}
