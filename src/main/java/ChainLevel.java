/**
 * Mode 3: after a clear, loose pieces fall as whole groups and can clear more rows in a chain.
 */
public final class ChainLevel extends GameEngine {

    public ChainLevel(Stats stats) {
        super(stats);
        this.modeTableId = 491535;
    }

    public final int getMode() {
        return 3;
    }

    public final int getNameTextId() {
        return 52;
    }

    public final int getInfoTextId() {
        return 53;
    }

    public final void onReset() {
        super.onReset();
        this.setLevelFromTable(1);
    }

    public final boolean hasLockPause() {
        return true;
    }
}
