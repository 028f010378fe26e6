/**
 * Pairs an owner Level with a target Handler; priority, frame and active keep their defaults.
 */
public final class Request {
    public Handler target;
    public int priority;
    public int frame;
    public boolean active;
    public Level owner;

    public Request(Level owner, Handler target) {
        this.owner = owner;
        this.target = target;
    }
}
