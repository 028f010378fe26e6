/**
 * State 2: the round waits, pieces hidden. It resumes the state it was entered from, or spawns
 * the first piece after the intro.
 */
public final class EndState extends Behavior {
    public EndState(GameEngine owner) {
        super(owner);
    }

    public final byte getKind() {
        return 2;
    }

    public final void onDeactivate() {
        this.owner.setRenderFlag(true);
    }

    public final void tick(int time, int delta) {
        if(!this.isRunning()) {
            this.setState((byte)3);
        }

        super.tick(time, delta);
    }
}
