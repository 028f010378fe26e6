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

    public final void onExit() {
        super.onExit();
    }

    /**
     * The base update runs first; frames of view are rendered afterwards.
     */
    public void onUpdate() {
        super.onUpdate();
        ScreenHelper.renderRange(view, 0, frames);
    }

    public void onRelease() {
        super.onRelease();
    }

    public final void setActive(boolean active) {
        super.setActive(active);
    }
}
