/**
 * The HUD part that plays out the line-clear messages. GameScene.showClearMessage puts them on the
 * host's ScrollList and starts its timeline; each frame of play moves the timeline on by the frame
 * time, so the messages share 1000 ms and the popup goes once the last one has had its turn.
 */
public final class EffectList extends Stage {
    public ScrollList list;

    public final void onEnter(GameScene host) {
        super.onEnter(host);
        this.list = host.clearMessages;
    }

    public final void onKeyInput(int frame, int delta) {
        BoundedItem timeline = this.list.timeline;
        if (timeline.active) {
            timeline.position += delta;
            this.list.handleInput(frame, delta);
        }
    }

    /**
     * Ends the messages still shown, as their time running out would.
     */
    public final void onReset() {
        BoundedItem timeline = this.list.timeline;
        if (timeline.active) {
            timeline.position = 1000;
            this.list.handleInput(0, 0);
        }
    }

    public final void onPause() {
        this.list = null;
        super.onPause();
    }
}
