/**
 * State 10: the round is over (pendingAction tells why). Once no effect plays, the results are
 * saved and the play screen shows them.
 */
public final class RotateState extends Behavior {
    public boolean saved;

    public RotateState(GameEngine owner) {
        super(owner);
    }

    public final byte getKind() {
        return 10;
    }

    public final void tick(int time, int delta) {
        GameEngine engine = this.owner;
        if(!this.saved && !engine.isEffectPlaying()) {
            this.saved = true;
            engine.saveScore();
            engine.host.beginCatch();
        }

        super.tick(time, delta);
    }
}
