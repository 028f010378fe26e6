/**
 * The root object: it keeps the key state and the subsystems, and is ticked by the MIDlet's loop.
 */
public class GameApp extends UiNode {
    private static GameApp instance;
    /**
     * The key id held down, 0 when none.
     */
    public int currentState;
    /**
     * Time since the start in milliseconds.
     */
    public int time;

    public OptionsState options;
    public SoundPlayer soundPlayer;
    public ComponentList records;
    public GameState state;
    public ResourceManager resources;
    public Settings settings = new Settings();
    /**
     * The engine of the round being played.
     */
    public SceneHolder host = new SceneHolder();
    /**
     * The transitions of screens, panels and effects.
     */
    public CardSlots slots = new CardSlots();
    /**
     * Keeps the panels' resources loaded while a panel shows over the game.
     */
    public SaveSlotSync saveSync = new SaveSlotSync();
    /**
     * The busy mark, the first widget of resource 0.
     */
    public PlayerCursor cursor = new PlayerCursor();

    /**
     * The widget that has the key focus; the root itself while no widget has it.
     */
    public Item current = this;
    /**
     * Shows the screens; InputRouter routes the commands over the screen stack.
     */
    public ScreenView view = new ScreenView();
    public InputRouter router = new InputRouter();
    /**
     * The top of the chain of ChainNodes, and how the next one takes its place (0 none, 1 over
     * the top, 2 in the place of the one after it).
     */
    public ChainNode topNode;
    public byte transitionMode;

    public GameApp() {
        instance = this;
        // The root covers the canvas and is what the renderer draws.
        setBounds(SceneHolder2.getLevelData());
        SceneHolder2.get().root = this;
        options = new OptionsState();
        soundPlayer = new SoundPlayer();
        records = new ComponentList();
        state = new GameState();
        resources = new ResourceManager();
        // The saved settings and records replace the defaults.
        state.load();
        router.bind(view, new ScreenStack());
        cursor.load();
    }

    public static GameApp instance() {
        return instance;
    }

    public final OptionsState getOptions() {
        return options;
    }

    public final SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public final ComponentList getRecords() {
        return records;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final GameState getState() {
        return state;
    }

    public final ResourceManager getResourceManager() {
        return resources;
    }

    public final SceneHolder getHost() {
        return host;
    }

    public final CardSlots getSlots() {
        return slots;
    }

    public final SaveSlotSync getSaveSync() {
        return saveSync;
    }

    public final PlayerCursor getCursor() {
        return cursor;
    }

    /**
     * Forgets the key held down, so that it does not act on the next screen.
     */
    public final void resetTimers() {
        this.currentState = 0;
    }

    /**
     * A new round draws its pieces from a new seed.
     */
    public final void resetGame() {
        AppMain.context.seed = (int)System.currentTimeMillis();
    }

    /**
     * A press reaches the focused widget as -120 then -119, a release as -121.
     */
    public final void switchState(int key, boolean release) {
        // Keys are held back while a panel or screen has the input locked.
        if (view.isLocked()) {
            return;
        }
        this.currentState = release ? 0 : key;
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
        view.update(this.time, elapsed);
    }

    public final InputRouter getKeyHandler() {
        return router;
    }

    public final ScreenView getLock() {
        return view;
    }

    /**
     * A ChainNode moves: the canvas is drawn again, and held keys are forgotten.
     */
    public final void pauseUpdates() {
        invalidate();
        resetTimers();
    }

    public final void resumeUpdates() {
        resetTimers();
    }

    public void requestRedraw() {
        SceneHolder2.get().markAll();
        GameView.dirty = true;
    }

    public final void exit() {
        AppMain.host.destroyApp(true);
    }
}
