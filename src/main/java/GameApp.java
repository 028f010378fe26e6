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
     * The widget that has the key focus; the root itself while no widget has it.
     */
    public Item current = this;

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

    /**
     * A press reaches the focused widget as -120 then -119, a release as -121.
     */
    public final void switchState(int key, boolean release) {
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
    }

    public void requestRedraw() {
        SceneHolder2.get().markAll();
        GameView.dirty = true;
    }

    public final void exit() {
        AppMain.host.destroyApp(true);
    }
}
