/**
 * Mode 2: a row with holes is pushed in under the stack every few pieces; a row that cannot go
 * in ends the round. Table row: speed, pieces between rows, fewest and most holes.
 */
public final class Rapier extends GameEngine {
    public int interval;
    public int minHoles;
    public int maxHoles;
    public int piecesLeft;

    public Rapier(Stats stats) {
        super(stats);
        this.modeTableId = 458766;
    }

    public final int getMode() {
        return 2;
    }

    public final int getNameTextId() {
        return 49;
    }

    public final int getInfoTextId() {
        return 50;
    }

    public final void onReset() {
        super.onReset();
        SaveReader data = this.modeTable.data;
        this.setLevelFromTable(4);
        this.interval = this.config.readAt(data, 4, 1);
        this.minHoles = this.config.readAt(data, 4, 2);
        this.maxHoles = this.config.readAt(data, 4, 3);
        this.piecesLeft = this.interval;
    }

    public final void advance() {
        super.advance();
        if(--this.piecesLeft <= 0) {
            this.piecesLeft = this.interval;
            ++this.pendingRows;
        }

        while(this.isRowPending()) {
            if(this.tryRaiseRow((short)this.minHoles, (short)this.maxHoles)) {
                this.pendingAction = 7;
                break;
            }
        }
    }
}
