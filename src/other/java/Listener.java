/**
 * Base listener whose tick and input hooks do nothing until a subclass overrides them.
 */
public class Listener {
    public void onTick(final int frame, final int time) {
    }

    public void onInput(final int property, final boolean apply, final SignalFilter filter) {
    }
}
