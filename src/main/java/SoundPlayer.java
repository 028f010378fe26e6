/**
 * Plays one sound at a time through effect 0 of the screen, picking the clip from a MediaSlot by
 * index. The enabled flag gates play. Disabling stops the player but keeps its target, while
 * stopAll and reset also clear the target. reset re-enables sound.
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

    private void playInternal(int sound, boolean loop) {
        this.playSound(sound, loop);
    }

    private void stopCurrent() {
        this.releasePlayer();
    }

    private void playSound(int sound, boolean loop) {
        if (this.enabled) {
            this.player.setTarget(this.notes.getItem(sound));
            this.player.setActive(loop);
            this.player.play();
        }
    }

    private void releasePlayer() {
        this.player.stop();
        this.player.setTarget(null);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Only disabling stops playback; enabling again does not restart the last sound.
        if (!enabled) {
            this.player.stop();
        }
    }

    public final void play(int sound, boolean loop) {
        this.playInternal(sound, loop);
    }

    public final void stopAll() {
        this.stopCurrent();
    }
}
