/**
 * Shows one screen at a time. show() asks for a screen; update(), which the root object runs every
 * frame, takes the shown screen down, brings the asked one up once its resources are in, and ticks
 * the screen shown. A screen taken down lets go of everything it built and is built anew when it
 * shows again. It also keeps the input lock: while it is set, keys are held back.
 */
public final class ScreenView {
    /**
     * The screen shown, null while none is.
     */
    public Screen2 current;
    /**
     * The screen asked for, until it shows.
     */
    public Screen2 next;
    public boolean locked;

    public final void show(Screen2 screen) {
        this.next = screen;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void update(int time, int elapsed) {
        Screen2 screen = this.next;
        if (screen != null) {
            // The shown screen goes first, once it can let go.
            if (this.current != null) {
                if (!this.current.acceptsInput(1)) {
                    return;
                }
                hide(this.current);
                this.current = null;
                // A lock that the screen set goes with it.
                this.locked = false;
            }
            // initialized: 0 not shown, 1 loading, 2 shown.
            if (screen.initialized == 0) {
                screen.loadResources();
                screen.onEnter();
                screen.initialized = 1;
            }
            if (screen.isActive() && screen.acceptsInput(0)) {
                this.next = null;
                GameApp app = GameApp.instance();
                screen.onInit();
                screen.attach(app);
                app.current = screen.renderer;
                screen.onCleanup();
                screen.initialized = 2;
                this.current = screen;
                // Keys held while the screen came up do not act on it.
                app.clearHeldKey();
                screen.onTick();
                screen.onDraw();
            }
            return;
        }
        if (this.current != null) {
            this.current.tick(time, elapsed);
        }
    }

    private static void hide(Screen2 screen) {
        GameApp app = GameApp.instance();
        screen.onRelease();
        screen.attach(null);
        app.current = app;
        screen.onDispose();
        screen.releaseRenderer();
        screen.initialized = 0;
    }
}
