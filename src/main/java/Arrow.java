/**
 * A control in a list: a scroll arrow or an option line with its label. It is drawn while active
 * and enabled; pressed shows that its key is held.
 */
public final class Arrow extends UiNode {
    public boolean enabled = true;
    public boolean active = true;
    public boolean pressed;

    public static Arrow cast(Object object) {
        return (Arrow)object;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            this.invalidate();
        }
    }

    public final void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            this.invalidate();
        }
    }

    public final void press(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            this.invalidate();
        }
    }

    /**
     * Whether item is this control or inside it.
     */
    public final boolean contains(Item item) {
        while (item != null && item != this) {
            item = item.parent;
        }
        return item == this;
    }

    public void paint(Renderer renderer) {
        if (this.active && this.enabled) {
            super.paint(renderer);
        }
    }

    public void load(SaveReader reader) {
        super.load(reader);
        this.enabled = reader.readBool();
    }
}
