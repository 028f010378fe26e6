/*
 * Turns key presses and releases into events posted to the static game. mapKeyCode maps raw codes
 * onto action numbers through the Constants table. Hiding the canvas pauses the game and showing
 * it resumes it. Painting points the renderer at the frame's Graphics and viewport and then calls
 * SceneHolder2.update. The static dirty flag is shared by every instance.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that forwards key events to the game and draws each frame while holding
 * AppMain.lock.
 */
public final class GameView
extends Canvas {
    /**
     * Cleared after each paint and set again by scrollTo or by a repaint requested during paint.
     */
    public static boolean dirty = true;
    private Renderer renderer;
    public int lastPosition;
    public short left;
    public short top;
    public short right;
    public short bottom;
    public boolean initialized;
    /**
     * Read without a null check in the key, paint and visibility callbacks, so it must be set
     * before the canvas receives events.
     */
    public static AppMain game;

    public GameView() {
        this.setFullScreenMode(true);
        this.renderer = SceneHolder2.get();
    }

    public final void keyPressed(int keyCode) {
        game.postEvent((short)1, keyCode);
    }

    public final void keyReleased(int keyCode) {
        game.postEvent((short)2, keyCode);
    }

    /**
     * Rendering holds the shared lock, so it never overlaps other code that synchronizes on
     * AppMain.lock.
     */
    public final void paint(Graphics graphics) {
        synchronized (AppMain.lock) {
            this.renderFrame(graphics);
        }
        dirty = false;
        // A repaint requested while this frame was drawn marks dirty again and asks the scene for
        // another redraw.
        if (game.repaintRequested) {
            dirty = true;
            AppMain.host.scene.requestRedraw();
            game.repaintRequested = false;
        }
    }

    public static void changeState(int state) {
        // Repeats of the state already held are dropped; forceState always passes its state on.
        if (AppMain.game.heldKey != state) {
            AppMain.game.handleKey(state, false);
        }
    }

    public static void forceState(int state) {
        AppMain.game.handleKey(state, true);
    }

    public final void hideNotify() {
        game.pauseGame();
        game.hidden = true;
    }

    public final void showNotify() {
        game.resumeGame();
        game.postEvent((short)7);
    }

    public final void sizeChanged(int width, int height) {
    }

    public final void handleKey(int keyCode) {
        GameView.changeState(GameView.mapKeyCode(keyCode));
    }

    public final void handleKeyRelease(int keyCode) {
        GameView.forceState(GameView.mapKeyCode(keyCode));
    }

    private void renderFrame(Graphics g) {
        // Viewport bounds are read from the canvas bounds only on the first frame. Later frames reuse
        // the cached values until initialized is cleared.
        if (!this.initialized) {
            short[] levelData = SceneHolder2.getBounds();
            this.left = RectUtil.getLeft(levelData);
            this.top = RectUtil.getTop(levelData);
            this.right = RectUtil.getRight(levelData);
            this.bottom = RectUtil.getBottom(levelData);
            this.initialized = true;
        }
        // The viewport is applied on every frame, though its bounds are read only on the first.
        this.renderer.setViewport(this.left, this.top, this.right, this.bottom);
        this.renderer.graphics = g;
        SceneHolder2.update();
    }

    public final void scrollTo(int position) {
        // The delta is measured against the previous position; moving from 10 to 25 sends 25 and
        // 15.
        Hub.get().notifyScroll(position, position - this.lastPosition);
        this.lastPosition = position;
        dirty = true;
    }

    /**
     * Checks run in order and the first matching constant wins. Codes that match nothing here go
     * to KeyTranslator.translate.
     */
    private static int mapKeyCode(int keyCode) {
        // Negated codes are treated as their positive form.
        if (keyCode == -Constants.getMaxLevel()) {
            keyCode = Constants.getMaxLevel();
        } else if (keyCode == -Constants.getStartLives()) {
            keyCode = Constants.getStartLives();
        } else if (keyCode == -Constants.getBoostLimit()) {
            keyCode = Constants.getBoostLimit();
        }
        if (keyCode == Constants.getPauseCode()) {
            return 1;
        }
        if (keyCode == Constants.getNoneCode()) {
            return 2;
        }
        if (keyCode == Constants.getSkipCode()) {
            return 3;
        }
        if (keyCode == Constants.getQuitCode()) {
            return 4;
        }
        if (keyCode == Constants.getMaxScore()) {
            return 22;
        }
        if (keyCode == Constants.getMinScore()) {
            return 23;
        }
        if (keyCode == Constants.getBonusCount()) {
            return 17;
        }
        if (keyCode == Constants.getFrameRate()) {
            return 18;
        }
        // The negated form of getMaxLevel was made positive above, so both forms map to 20.
        if (keyCode == Constants.getMaxLevel()) {
            return 20;
        }
        if (keyCode == Constants.getStartLives()) {
            return 26;
        }
        if (keyCode == Constants.getBoostLimit()) {
            return 27;
        }
        if (keyCode == Constants.getMaxSpeed()) {
            return 0;
        }
        if (keyCode == Constants.getMaxCombo()) {
            return 0;
        }
        if (keyCode == Constants.getMaxTokens()) {
            return 0;
        }
        if (keyCode == Constants.getMaxDepth()) {
            return 0;
        }
        if (keyCode == Constants.getMaxTime()) {
            return 0;
        }
        if (keyCode == Constants.getMaxHealth()) {
            return 0;
        }
        // These literal codes map to 0, like several constants above, instead of reaching the
        // translator.
        if (keyCode == -30) {
            return 0;
        }
        if (keyCode == -31) {
            return 0;
        }
        if (keyCode == -100) {
            return 0;
        }
        if (keyCode == -101) {
            return 0;
        }
        return KeyTranslator.translate(keyCode);
    }
}
