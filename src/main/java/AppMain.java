import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It queues the canvas events and runs the loop thread that hands them to the canvas,
 * ticks the root object and repaints.
 */
public final class AppMain extends MIDlet implements Runnable {
    /**
     * The screen this build is made for.
     */
    public static final int SCREEN_WIDTH = 128;
    public static final int SCREEN_HEIGHT = 160;
    public static GameContext context;
    /**
     * The root object, which keeps the key state.
     */
    public static GameApp game;
    /**
     * Held while a frame is drawn and while the loop works on the root object.
     */
    public static final Object lock = new Object();
    public static AppMain host;
    public GameApp scene;
    public boolean repaintRequested;
    public boolean hidden;
    private GameView canvas;
    private Thread loop;
    private boolean running;
    private boolean paused;
    /**
     * Queued events as type and code pairs, read from head and written at tail.
     */
    private int[] events = new int[64];
    private int head;
    private int tail;
    private long lastTick;

    public final void startApp() {
        if (this.scene != null) {
            this.resumeGame();
            return;
        }
        host = this;
        context = new GameContext();
        context.app = this;
        context.seed = (int)System.currentTimeMillis();
        Screen.instance();
        // The renderer must exist before the canvas, which takes it in its constructor.
        SceneHolder2.init(new int[] {0, 0, SCREEN_WIDTH, SCREEN_HEIGHT});
        GameView.game = this;
        this.canvas = new GameView();
        context.screen = this.canvas;
        // A paint that comes before the root exists waits on the lock.
        synchronized (lock) {
            Display.getDisplay(this).setCurrent(this.canvas);
            this.scene = (GameApp)ResourceFactory.create();
            game = this.scene;
        }
        this.running = true;
        this.lastTick = System.currentTimeMillis();
        this.loop = new Thread(this);
        this.loop.start();
    }

    public final void pauseApp() {
        this.pauseGame();
    }

    public final void destroyApp(boolean unconditional) {
        this.running = false;
        if (this.loop != null && this.loop != Thread.currentThread()) {
            try {
                this.loop.join();
            } catch (InterruptedException e) {
            }
        }
        if (this.scene != null) {
            this.scene.getState().save();
        }
        this.notifyDestroyed();
    }

    public final synchronized void postEvent(short type, int code) {
        this.events[this.tail] = type;
        this.events[this.tail + 1] = code;
        this.tail = (this.tail + 2) % this.events.length;
        // A full queue drops its oldest event.
        if (this.tail == this.head) {
            this.head = (this.head + 2) % this.events.length;
        }
    }

    public final void postEvent(short type) {
        this.postEvent(type, 0);
    }

    /**
     * The phone hides the program. The screen on top hears of it once (-14): a round in play
     * pauses behind the pause panel.
     */
    public final void pauseGame() {
        this.paused = true;
        Screen.instance().setSoundEnabled(false);
        if (!this.hidden) {
            this.hidden = true;
            synchronized (lock) {
                this.scene.getKeyHandler().route(-14);
            }
        }
    }

    /**
     * The program shows again: the screen on top hears of it (-13) if it was hidden.
     */
    public final void resumeGame() {
        if (this.hidden) {
            this.hidden = false;
            synchronized (lock) {
                this.scene.getKeyHandler().route(-13);
            }
        }
        this.paused = false;
        Screen.instance().setSoundEnabled(true);
        this.lastTick = System.currentTimeMillis();
    }

    public final void run() {
        while (this.running) {
            long start = System.currentTimeMillis();
            synchronized (lock) {
                this.drainEvents();
                if (!this.paused) {
                    this.scene.update((int)(start - this.lastTick));
                }
            }
            this.lastTick = start;
            if (GameView.dirty) {
                this.canvas.repaint();
                this.canvas.serviceRepaints();
            }
            long rest = 1000 / Constants.getFrameRate() - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 1 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    private void drainEvents() {
        while (true) {
            int type;
            int code;
            synchronized (this) {
                if (this.head == this.tail) {
                    return;
                }
                type = this.events[this.head];
                code = this.events[this.head + 1];
                this.head = (this.head + 2) % this.events.length;
            }
            if (type == 1) {
                this.canvas.handleKey(code);
            } else if (type == 2) {
                this.canvas.handleKeyRelease(code);
            } else if (type == 7) {
                this.scene.requestRedraw();
                GameView.dirty = true;
            }
        }
    }
}
