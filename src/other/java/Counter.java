/**
 * Holds a value, a limit, an owning Level and a phase. The no-argument constructor leaves setup to
 * BattleRules.initCounter, and the Level constructor starts with limit 300 and value 0.
 */
public final class Counter {

    public int value;
    public int limit;
    public Level owner;
    public int phase;

    public Counter() {
        this.phase = 0;
        BattleRules.initCounter(3, this);
    }

    public Counter(final Level owner) {
        this.owner = owner;
        this.limit = 300;
        this.value = 0;
        this.phase = 0;
    }
}
