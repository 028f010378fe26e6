import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Builds a round of a mode as the program does (the play screen has SceneHolder build the engine,
 * reads the mode's data and binds itself), then drives the engine the way the play screen does.
 */
final class LogicRig {
    static GameEngine start(int mode) throws Exception {
        return start(mode, false);
    }

    // The round's objective comes from the mode's table; classic switches the classic rules on
    static GameEngine start(int mode, boolean classic) throws Exception {
        ResReaderTest.device();
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(LogicRig.class.getClassLoader(),
            new Class[] {MicroEmulator.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("getRecordStoreManager") ? rms : null;
                }
            }));
        AppMain.context = new GameContext();
        SceneHolder2.init(new int[] {0, 0, 128, 160});
        GameApp app = new GameApp();
        Settings settings = app.getSettings();
        settings.mode = mode;
        if (classic) {
            // the Options line that switches the classic rules
            app.getKeyHandler().route(61);
        }
        settings.ghostEnabled = false;
        app.getSoundPlayer().setEnabled(false);
        GameScene scene = new GameScene(37, 1245222);
        app.getLock().show(scene);
        app.update(40);
        GameEngine engine = scene.world;
        if (engine.isIdle()) {
            engine.enterStateOne();
        }
        run(engine, 3);
        return engine;
    }

    // One frame as GameApp.update runs it: the registered timelines (effects), then the engine
    static void run(GameEngine engine, int frames) {
        run(engine, frames, 16);
    }

    static void run(GameEngine engine, int frames, int ms) {
        for (int i = 0; i < frames; ++i) {
            InputDispatcher.getRegistry().onKeyInput(0, ms);
            engine.onDrop(0, ms);
            engine.processFrame();
        }
    }

    // Replaces the falling piece with one of the given kind at the spawn place
    static Piece use(GameEngine engine, int kind) {
        Piece piece = engine.createPiece((byte) kind);
        engine.activePiece = piece;
        piece.respawn();
        return piece;
    }

    // Fills a row with single blocks, leaving the columns from gapFrom to gapTo empty
    static void fill(GameEngine engine, int row, int gapFrom, int gapTo) {
        for (int column = 0; column < 10; ++column) {
            if (column < gapFrom || column > gapTo) {
                block(engine, 8, column, row);
            }
        }
    }

    // Puts a single block of the given style on the board, as the modes' garbage rows do
    static Piece block(GameEngine engine, int style, int column, int row) {
        Piece block = engine.spawnSprite((byte) style);
        block.setPosition(column, row);
        block.lockIntoBoard();
        engine.renderer.applyState(block, (byte) 3);
        return block;
    }
}
