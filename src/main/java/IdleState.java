/**
 * State 0: before the round starts; no time is counted.
 */
public final class IdleState extends Behavior {
    public IdleState(GameEngine owner) {
        super(owner);
    }

    public final byte getKind() {
        return 0;
    }
}
