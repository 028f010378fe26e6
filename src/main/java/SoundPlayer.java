/**
 * One shared effect player serves every sound, so each play replaces the current target.
 */
public final class SoundPlayer {
    public MediaSlot notes;
    public Meter player;
    public boolean enabled;

    public SoundPlayer() {
        this.notes = new MediaSlot();
        this.player = Screen.instance().getEffect(0);
        this.enabled = true;
        this.reset();
    }

    public final void reset() {
        this.enabled = true;
        this.stopAll();
    }

    public static SoundPlayer getInstance() {
        return GameApp.instance().getSoundPlayer();
    }

    private void playInternal(int n, boolean bl) {
        this.playSound(n, bl);
    }

    private void stopCurrent() {
        this.releasePlayer();
    }

    /**
     * Ignored while disabled.
     */
    private void playSound(int n, boolean bl) {
        if (this.enabled) {
            this.player.setTarget(this.notes.getItem(n));
            this.player.setActive(bl);
            this.player.pause();
        }
    }

    private void releasePlayer() {
        this.player.reset();
        this.player.setTarget(null);
    }

    /**
     * Disabling resets the player but keeps its target. reset() re-enables it and clears the
     * target.
     */
    public final void setEnabled(boolean bl) {
        this.enabled = bl;
        if (!bl) {
            this.player.reset();
        }
    }

    public final void play(int n, boolean bl) {
        this.playInternal(n, bl);
    }

    public final void stopAll() {
        this.stopCurrent();
    }
}
