/**
 * The choices a round starts from: mode (0..11), level (0-based variant), the objective and the
 * game options.
 */
public final class Settings {
    public int mode;
    public int level;
    public boolean ghostEnabled = true;
    public byte difficulty;
    /**
     * The classic rules, switched by the Options line (61): the level rises every 5 * level
     * lines and no panel comes before the round.
     */
    public boolean classic;
    /**
     * Set while results must not change progress or records.
     */
    public boolean locked;

    /**
     * The objective given to Stats, entry 100 of the mode's table (file 12 + mode, the table its
     * engine reads through modeTableId): lines to clear when positive, a time limit in seconds when
     * negative, none when 0.
     */
    public final int getObjective() {
        int file = 12 + this.mode;
        return ResourceManager.getReader(file << 15 | file).getInt(100);
    }

    public final boolean isClassic() {
        return this.classic;
    }

    public final boolean isLocked() {
        return this.locked;
    }
}
