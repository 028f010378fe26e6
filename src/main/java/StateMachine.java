/**
 * The panels after a round, one key of GameScene.handleKey at a time: the message for how the
 * round ended (20 out of the game, 24 goal reached, 25 time up), the results (19), one event (28)
 * for each mode the round unlocked, then the main menu (-16).
 */
public final class StateMachine {
    /**
     * The next step, -1 while no sequence runs.
     */
    public int step = -1;
    /**
     * The key GameScene sends when the phone hides the program during the sequence: 0, nothing,
     * since the panels shown wait for the player anyway.
     */
    public int result;
    /**
     * The mode of the last event sent (28), which EventStage shows.
     */
    public int eventMode;

    public final boolean isActive() {
        return this.step >= 0;
    }

    public final void reset() {
        this.step = 0;
    }

    public final void stop() {
        this.step = -1;
    }

    /**
     * The key of the next step; 0 (no key) when no sequence runs.
     */
    public final int next() {
        switch (this.step) {
            case 0: {
                this.step = 1;
                // The goal met is gameOver, which saveScore has just kept; a mode's own end (7)
                // without it is a loss.
                GameEngine engine = SceneHolder.currentScene();
                if (engine.pendingAction == 6) {
                    return 25;
                }
                if (engine.gameOver) {
                    return 24;
                }
                return 20;
            }
            case 1:
                this.step = 2;
                return 19;
            case 2: {
                Progress progress = Progress.getInstance();
                if (progress.hasPending()) {
                    this.eventMode = progress.firstPending();
                    progress.consumePending();
                    return 28;
                }
                this.step = -1;
                return -16;
            }
        }
        return 0;
    }
}
