/**
 * Holds a ten-slot int buffer whose cursor starts at -1; the constructor then calls
 * BattleRules.initVector for indices 9, 8, 7, 5, 4 and 2.
 */
public final class KeyBuffer {
    public int cursor;
    public int buffer[] = null;
    public boolean full;
    public KeyBuffer(){
        cursor = -1;

        buffer = new int[10];
        // The buffer must exist before these calls receive this.
        BattleRules.initVector(9, this);
        BattleRules.initVector(8, this);
        BattleRules.initVector(7, this);
        BattleRules.initVector(5, this);
        BattleRules.initVector(4, this);
        BattleRules.initVector(2, this);
    }

}
