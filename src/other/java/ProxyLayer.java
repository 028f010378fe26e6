/**
 * Node that forwards key events and ticks to its target Control; BattleController sets itself as
 * the target.
 */
public class ProxyLayer
        extends Node {

    public final boolean onKeyEvent(Actor actor, int i, int j) {
        return target.handleEvent(actor, i, j);
    }
    public final void onTick(int x, int y) {
        target.tick(x, y);
    }

    public Control target;

    public ProxyLayer() {
    }
}
