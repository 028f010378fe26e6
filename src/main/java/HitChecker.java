/**
 * The keys of play, as GameScene hands them over in phase 3 (key ids of KeyTranslator and
 * GameView). Left and right (and 4, 6) shift the piece and repeat while held; up (and 2, 3) turns
 * it clockwise, 1 and * the other way; down (and 8) drops it faster while held; fire and 5 drop it
 * at once; 0 and # hold it. The soft keys are left to the screen.
 */
public final class HitChecker {
    /**
     * Time a shift key is held before it repeats, and the time between repeats, in ms.
     */
    private static final int REPEAT_DELAY = 170;
    private static final int REPEAT_RATE = 50;

    public GameEngine world;
    /**
     * The shift repeated while held: 0 left, 1 right, -1 none.
     */
    public int heldMove;
    public int heldTime;
    public boolean softDrop;

    public HitChecker(GameEngine world) {
        this.world = world;
        this.heldMove = -1;
    }

    /**
     * Forgets the keys held, so nothing repeats or drops fast after a panel or a new start.
     */
    public final void reset() {
        this.heldMove = -1;
        if (this.softDrop) {
            this.softDrop = false;
            this.world.stopFast();
        }
    }

    /**
     * Called each frame of play with the frame time; repeats the held shift.
     */
    public final void repeatHeldMove(int elapsed) {
        if (this.heldMove >= 0) {
            this.heldTime -= elapsed;
            while (this.heldTime <= 0) {
                this.heldTime += REPEAT_RATE;
                this.move(this.heldMove);
            }
        }
    }

    private void move(int move) {
        if (this.world.isPieceMovable()) {
            this.world.handleMove(move);
        }
    }

    /**
     * A key pressed; true for the keys of play, which the screen then passes no further.
     */
    public final boolean isBlocked(int key) {
        switch (key) {
            case 3:
            case 11:
                this.move(0);
                this.heldMove = 0;
                this.heldTime = REPEAT_DELAY;
                return true;
            case 4:
            case 13:
                this.move(1);
                this.heldMove = 1;
                this.heldTime = REPEAT_DELAY;
                return true;
            case 1:
            case 9:
            case 10:
                this.move(2);
                return true;
            case 8:
            case 17:
                this.move(3);
                return true;
            case 2:
            case 15:
                this.softDrop = true;
                this.world.setSoftDrop(true);
                return true;
            case 12:
            case 20:
                this.world.commitPiece();
                return true;
            case 7:
            case 18:
                this.world.tryHold();
                return true;
        }
        return false;
    }

    /**
     * A key let go: ends the repeat of its shift or the fast drop.
     */
    public final boolean isLocked(int key) {
        switch (key) {
            case 3:
            case 11:
                if (this.heldMove == 0) {
                    this.heldMove = -1;
                }
                return true;
            case 4:
            case 13:
                if (this.heldMove == 1) {
                    this.heldMove = -1;
                }
                return true;
            case 2:
            case 15:
                if (this.softDrop) {
                    this.softDrop = false;
                    this.world.stopFast();
                }
                return true;
            case 1:
            case 9:
            case 10:
            case 8:
            case 17:
            case 12:
            case 20:
            case 7:
            case 18:
                return true;
        }
        return false;
    }
}
