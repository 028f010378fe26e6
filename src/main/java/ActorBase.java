/**
 * Overrides delegate to BaseActor; the final ones cannot be changed further by subclasses.
 */
public class ActorBase extends BaseActor {
    public ActorBase(int id, int type) {
        super(id, type);
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void onDispose() {
        super.onDispose();
    }

    /**
     * The base build runs first; the list is then laid out with the selection shown.
     */
    public void onInit() {
        super.onInit();
        ScreenHelper.renderRange(menu, 0, selection);
    }

    public void onRelease() {
        super.onRelease();
    }

    public final void setActive(boolean active) {
        super.setActive(active);
    }
}
