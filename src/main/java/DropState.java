/**
 * A behaviour of kind 9 that reports itself done at once. On each tick with no owner effect
 * playing, it ticks the engine and then moves to state 3 if no action is pending, or to state 10
 * otherwise. Activation decrements turnCount, and deactivation flushes the board only when
 * turnCount is exactly zero.
 */
public final class DropState
extends Behavior {
    public int turnCount;

    public final boolean isDone() {
        return true;
    }

    public DropState(GameEngine owner) {
        super(owner);
    }

    public final byte getKind() {
        return 9;
    }

    public final void onActivate() {
        super.onActivate();
        --this.turnCount;
    }

    private void chooseNextState() {
        GameEngine engine = this.owner;
        engine.tickPlaying();
        if (engine.pendingAction == 0) {
            this.setState((byte)3);
            return;
        }
        this.setState((byte)10);
    }

    public final void onDeactivate() {
        if (this.turnCount == 0) {
            this.owner.board.flush();
            this.turnCount = 0;
        }
    }

    /**
     * With no effect playing, the next state is chosen on every tick, before the base tick runs.
     */
    public final void tick(int time, int delta) {
        if (!this.owner.isEffectPlaying()) {
            this.chooseNextState();
        }
        super.tick(time, delta);
    }
}
