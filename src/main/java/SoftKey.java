/**
 * One of a screen's two soft keys. sprite is the button that shows its label; the screen sets it
 * once its soft-key bar is read.
 */
public final class SoftKey {
    public ButtonWidget sprite;

    /**
     * Shows label frame label (0 OK, 1 Back, 2 Exit, 3 Start, 4 Pause, 7 none) and sends code.
     */
    public final void set(int label, int code) {
        if (this.sprite != null) {
            this.sprite.setFrame(label);
            this.sprite.code = code;
        }
    }

    /**
     * The key is held down while pressed is set; letting it go sends the command.
     */
    public final void setEnabled(boolean pressed) {
        if (this.sprite != null) {
            this.sprite.setPressed(pressed);
        }
    }

    public final void clear() {
        this.sprite = null;
    }
}
