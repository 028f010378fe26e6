/**
 * The root object: it keeps the key state and the subsystems, and is ticked by the MIDlet's loop.
 */
public class GameApp extends UiNode {
    private static GameApp instance;
    /**
     * The key id held down, 0 when none.
     */
    public int heldKey;
    /**
     * Time since the start in milliseconds.
     */
    public int time;

    /**
     * The subsystems; the getters below give them out.
     */
    public Services services = new Services();
    public Settings settings = new Settings();

    /**
     * The widget that has the key focus; the root itself while no widget has it.
     */
    public Item current = this;
    /**
     * The top of the chain of ChainNodes, and how the next one takes its place (0 none, 1 over
     * the top, 2 in the place of the one after it).
     */
    public ChainNode topNode;
    public byte transitionMode;

    public GameApp() {
        instance = this;
        // The root covers the canvas and is what the renderer draws.
        setBounds(SceneHolder2.getBounds());
        SceneHolder2.get().root = this;
        services.createAll();
        // The saved settings and records replace the defaults.
        services.state.load();
        services.cursor.load();
        // The start-up screens: the first one shows on the first update.
        services.keyHandler.route(-1);
    }

    public static GameApp instance() {
        return instance;
    }

    public final OptionsState getOptions() {
        return services.options;
    }

    public final SoundPlayer getSoundPlayer() {
        return services.soundPlayer;
    }

    public final ComponentList getRecords() {
        return services.records;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final GameState getState() {
        return services.state;
    }

    public final ResourceManager getResourceManager() {
        return services.dataStore;
    }

    public final SceneHolder getHost() {
        return services.scenes;
    }

    public final CardSlots getSlots() {
        return services.cards;
    }

    public final SaveSlotSync getSaveSync() {
        return services.saveSync;
    }

    public final PlayerCursor getCursor() {
        return services.cursor;
    }

    /**
     * Forgets the key held down, so that it does not act on the next screen.
     */
    public final void clearHeldKey() {
        this.heldKey = 0;
    }

    /**
     * A new round draws its pieces from a new seed.
     */
    public final void newSeed() {
        AppMain.context.seed = (int)System.currentTimeMillis();
    }

    /**
     * A press reaches the focused widget as -120 then -119, a release as -121.
     */
    public final void handleKey(int key, boolean release) {
        // Keys are held back while a panel or screen has the input locked.
        if (getLock().isLocked()) {
            return;
        }
        this.heldKey = release ? 0 : key;
        Item focus = this.current;
        if (release) {
            focus.dispatch(focus, -121, key);
        } else {
            focus.dispatch(focus, -120, key);
            focus.dispatch(focus, -119, key);
        }
    }

    /**
     * Events from the root itself go to the screen shown on top.
     */
    public boolean handleEvent(Item source, int code, int value) {
        int count = childCount();
        if (source == this && count > 0) {
            return getChild(count - 1).dispatch(source, code, value);
        }
        return false;
    }

    public void update(int elapsed) {
        this.time += elapsed;
        // The registered inputs and timers run before the screen on top.
        InputDispatcher.getRegistry().onKeyInput(0, elapsed);
        getLock().update(this.time, elapsed);
    }

    public final InputRouter getKeyHandler() {
        return services.keyHandler;
    }

    public final ScreenView getLock() {
        return services.screenView;
    }

    /**
     * A ChainNode moves: the canvas is drawn again, and held keys are forgotten.
     */
    public final void pauseUpdates() {
        invalidate();
        clearHeldKey();
    }

    public final void resumeUpdates() {
        clearHeldKey();
    }

    public void requestRedraw() {
        SceneHolder2.get().markAll();
        GameView.dirty = true;
    }

    /**
     * Command -15: the sound settings and the records start anew.
     */
    public final void restart() {
        services.stopAll();
    }

    public final void exit() {
        AppMain.host.destroyApp(true);
    }

    /**
     * The MIDlet-Version of the descriptor, shown in the About text.
     */
    public static String getVersionText() {
        return AppMain.host.getAppProperty("MIDlet-Version");
    }
}
