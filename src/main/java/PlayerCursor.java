/**
 * Drives the first child of resource 0. It counts as visible while that child is linked to the
 * root object.
 */
public final class PlayerCursor {
    public ResourceHandle handle;

    /**
     * Needs load() to have completed, because handle.data is dereferenced directly.
     */
    public final void setPosition(short x, short y) {
        Item element = Drawable.cast(this.handle.data.getObject(0));
        element.setPosition(x, y);
    }

    public final void load() {
        this.handle = ResourceManager.load(0);
    }

    public final boolean isLoaded() {
        return ResourceManager.isLoaded(this.handle);
    }

    public final void setVisible(boolean visible) {
        Item element = Drawable.cast(this.handle.data.getObject(0));
        if (visible) {
            element.setParent(GameApp.instance());
        } else {
            element.setParent(null);
        }
    }

    /**
     * Checks isLoaded first, so it is safe to call before loading finishes.
     */
    public final boolean isActive() {
        if (!this.isLoaded()) {
            return false;
        }
        Item element = Drawable.cast(this.handle.data.getObject(0));
        if (element.parent == GameApp.instance()) {
            return true;
        }
        return false;
    }
}
