/**
 * State 6: the piece has locked. It is scored, the goal and level follow, and the move is named;
 * then the spin flags are cleared for the next piece.
 */
public final class WaitAction extends Behavior {
    public WaitAction(GameEngine owner) {
        super(owner);
    }

    public final byte getKind() {
        return 6;
    }

    public final boolean isDone() {
        return true;
    }

    public final void onActivate() {
        super.onActivate();
        GameEngine engine = this.owner;
        engine.renderer.applyState(engine.activePiece, (byte)3);
        engine.evaluateMove();
        engine.awardPoints();
        engine.applyDropBonus();
        engine.checkLevelUp();
        engine.updateCpRow();
        if(engine.lineCount > 0 && engine.hasLineClear()) {
            engine.increaseStreak();
        }

        if(engine.spinKind >= 0) {
            engine.host.showClearMessage(engine.spinKind);
        }

        engine.spinActive = false;
        engine.boostedSpin = false;
        engine.resetSpinState();
    }

    public final void tick(int time, int delta) {
        if(!this.owner.isEffectPlaying()) {
            this.setState((byte)7);
        }

        super.tick(time, delta);
    }
}
