/**
 * The root object: it keeps the key state and the subsystems, and is ticked by the MIDlet's loop.
 */
public class GameApp {
    private static GameApp instance;
    /**
     * The key id held down, 0 when none.
     */
    public int currentState;
    /**
     * Time since the start in milliseconds.
     */
    public int time;

    public GameApp() {
        instance = this;
    }

    public static GameApp instance() {
        return instance;
    }

    public final void switchState(int key, boolean release) {
        this.currentState = release ? 0 : key;
    }

    public void update(int elapsed) {
        this.time += elapsed;
    }

    public void requestRedraw() {
        GameView.dirty = true;
    }

    public final void exit() {
        AppMain.host.destroyApp(true);
    }
}
