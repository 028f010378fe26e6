/**
 * A soft-key label: its children are the label frames, of which one is shown, and code is the
 * command the key sends when it is let go.
 */
public final class ButtonWidget extends UiNode {
    public int code;
    public int frame;
    public boolean pressed;

    public static ButtonWidget cast(Object object) {
        return (ButtonWidget)object;
    }

    /**
     * Shows label frame i only.
     */
    public final void setFrame(int i) {
        this.frame = i;
        for (int j = 0; j < this.childCount(); j++) {
            this.getChild(j).setVisible(j == i);
        }
    }

    /**
     * Letting the button go reports -125 with value 0 to the screen.
     */
    public final void setPressed(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            this.invalidate();
            if (!pressed) {
                this.dispatch(this, -125, 0);
            }
        }
    }

    public void load(SaveReader reader) {
        super.load(reader);
        this.code = reader.readInt();
        this.setFrame(reader.readByte());
    }
}
