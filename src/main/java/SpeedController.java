/**
 * Drops the engine's active piece by gravity each tick. It subtracts the elapsed delta from the
 * fall accumulator. While that is not positive and the row below is clear, it shifts the piece
 * down one row and adds a drop delay back. When the piece can no longer move down, it switches to
 * state 5.
 */
public final class SpeedController extends Behavior {

    public final void tick(int time, int delta) {
        GameEngine engine = owner;
        engine.addAccum(-delta);
        Piece piece = engine.activePiece;
        boolean falling;
        if(engine.fallAccumulator <= 0 && piece.isClear(0, 1)) {
            falling = true;
        }
        else {
            falling = false;
        }
        while (engine.fallAccumulator <= 0 && piece.isClear(0, 1)) {
            piece.shift(0, 1, false);
            engine.checkBonusDrop();
            // deepestRow tracks the deepest row reached, and piece state resets only on a new depth.
            if(engine.deepestRow < piece.y) {
                engine.deepestRow = piece.y;
                engine.resetPieceState();
            }
            engine.addAccum(engine.getDropDelay());
        }
        // falling is true only when the loop ran at least once, so the flagged zero shift follows
        // only a real drop.
        if (falling)
            piece.shift(0, 0, true);
        if (!piece.isClear(0, 1))
            setState((byte) 5);

        super.tick(time, delta);
    }

    public final boolean isDone() {
        return true;
    }
    public final byte getKind() {
        return 4;
    }

    public SpeedController(GameEngine owner) {
        super(owner);
    }
}
