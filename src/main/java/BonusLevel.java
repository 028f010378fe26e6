/**
 * Mode 11: the piece can be shifted and turned only while it rests on the stack.
 */
public final class BonusLevel extends GameEngine {

    public BonusLevel(Stats stats) {
        super(stats);
        this.modeTableId = 753687;
    }

    public final int getMode() {
        return 11;
    }

    public final int getNameTextId() {
        return 76;
    }

    public final int getInfoTextId() {
        return 77;
    }

    public final void onReset() {
        super.onReset();
        this.setLevelFromTable(1);
    }
}
