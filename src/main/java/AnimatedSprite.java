/**
 * State 8: the cleared rows are gone and loose pieces have fallen. New full rows make a chain and
 * are scored and cleared again; otherwise the piece's turn ends.
 */
public final class AnimatedSprite extends Behavior {
    public AnimatedSprite(GameEngine owner) {
        super(owner);
    }

    public final byte getKind() {
        return 8;
    }

    public final void tick(int time, int delta) {
        GameEngine engine = this.owner;
        engine.readLineCount();
        if(engine.hasLineClear() && engine.lineCount > 0) {
            this.setState((byte)6);
        } else {
            engine.scoreBoard.finishTurn(engine.bonusPending);
            this.setState((byte)9);
        }

        super.tick(time, delta);
    }
}
