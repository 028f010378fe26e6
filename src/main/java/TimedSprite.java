/**
 * Mode 10: the field starts with timed blocks; clearing the last of them meets the objective.
 * Table row: speed, first row, last row, number of blocks.
 */
public final class TimedSprite extends GameEngine {
    public int firstRow;
    public int lastRow;
    public int blockCount;

    public TimedSprite(Stats stats) {
        super(stats);
        this.modeTableId = 720918;
    }

    public final int getMode() {
        return 10;
    }

    public final int getNameTextId() {
        return 73;
    }

    public final int getInfoTextId() {
        return 74;
    }

    public final void onReset() {
        super.onReset();
        SaveReader data = this.modeTable.data;
        this.setLevelFromTable(4);
        this.firstRow = this.config.readAt(data, 4, 1);
        this.lastRow = this.config.readAt(data, 4, 2);
        this.blockCount = this.config.readAt(data, 4, 3);
    }

    public final void initialize() {
        super.initialize();
        this.fillRandom(this.firstRow, this.lastRow, this.blockCount, (byte)9);
    }

    public final void updateGameOver() {
        super.updateGameOver();
        if(this.activeTimerCount <= 0) {
            this.gameOver = true;
        }
    }
}
