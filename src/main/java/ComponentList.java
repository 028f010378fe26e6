public final class ComponentList {

    // メンバ変数
    public InputHandler[] handlers = null;
    /**
     * idx 0 is BonusProgress and idx 1 is Progress. Any other index throws.
     */
    public final InputHandler get(byte idx) {
        return handlers[idx];
    }

    public ComponentList() {
        handlers = new InputHandler[2];
        handlers[0] = new BonusProgress();
        handlers[1] = new Progress();
    }

    public final void clear() {
        for (int i = 0; i < 2; i++) {
            handlers[i].clearState();
        }
    }

    public final void loadAll(SaveRecord message) {
        // Records without data are not passed to any handler.
        if (message.hasData) {
            for (int i = 0; i < 2; i++) {
                handlers[i].process(message);
            }
        }
    }

    public final void saveAll(SaveRecord message) {
        for (int i = 0; i < 2; i++) {
            handlers[i].onMessage(message);
        }
        // The record is marked dirty only after both handlers have seen it.
        message.setDirty(true);
    }
    public final void submit(ScoreTracker stats) {
        for (int i = 0; i < 2; i++) {
            handlers[i].setTarget(stats);
        }
        GameApp.instance().getState().save();
    }

}
