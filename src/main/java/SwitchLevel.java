/**
 * Mode 6: after a set number of pieces the board is emptied once. Table row: speed, pieces.
 */
public final class SwitchLevel extends GameEngine {

    public SwitchLevel(Stats stats) {
        super(stats);
        this.modeTableId = 589842;
    }

    public final int getMode() {
        return 6;
    }

    public final int getNameTextId() {
        return 61;
    }

    public final int getInfoTextId() {
        return 62;
    }

    public final void onReset() {
        super.onReset();
        SaveReader data = this.modeTable.data;
        this.setLevelFromTable(2);
        this.stateTurnEnd.turnCount = this.config.readAt(data, 2, 1);
    }
}
