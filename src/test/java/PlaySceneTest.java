import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

import static org.junit.Assert.*;

/**
 * A round of mode 0 on the play screen (classic rules from the Options line, so it starts without
 * the panel before it), shown and ticked by the root object as the MIDlet's loop does, 40 ms a
 * frame.
 */
public class PlaySceneTest {
    private GameApp app;
    private GameScene scene;

    @BeforeClass
    public static void device() throws Exception {
        ResReaderTest.device();
    }

    @Before
    public void start() {
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {MicroEmulator.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("getRecordStoreManager") ? rms : null;
                }
            }));
        AppMain.context = new GameContext();
        SceneHolder2.init(new int[] {0, 0, 128, 160});
        app = new GameApp();
        app.getKeyHandler().route(61);
        app.getSoundPlayer().setEnabled(false);
        scene = new GameScene(37, 1245222);
        app.getLock().show(scene);
        frames(20);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            app.update(40);
        }
    }

    @Test
    public void leftKeyMovesThePiece() {
        assertEquals(4, scene.world.getState());
        int x = scene.world.activePiece.x;
        assertTrue(scene.isBlocked(3));
        assertEquals(x - 1, scene.world.activePiece.x);
    }

    @Test
    public void pauseStopsTheClock() {
        scene.handleKey(-18);
        frames(5);
        int time = scene.world.playTime;
        frames(10);
        assertEquals(time, scene.world.playTime);
        assertEquals(2, scene.world.getState());
    }

    private void press(int key) {
        app.handleKey(key, false);
        app.handleKey(key, true);
        frames(3);
    }

    @Test
    public void pauseListLineOpensItsPanelAndBackReturnsToThePause() {
        // The right soft key pauses; down and the left soft key choose Options (-19, stage 3).
        press(6);
        press(2);
        press(5);
        assertEquals(3, scene.state);
        // In play the options offer only the lines the round's screen takes.
        ItemList lines = ((ListStage)scene.currentState).list;
        press(2);
        press(2);
        assertEquals(1, lines.selectedIndex);
        press(6);
        assertEquals(2, scene.state);
        assertEquals(2, scene.world.getState());
    }

    @Test
    public void hidingTheProgramInPlayPausesTheRound() {
        // The router tells the screen on top of the stack, where -30 puts the play screen.
        app.getKeyHandler().controller.push(scene);
        AppMain main = new AppMain();
        main.scene = app;
        GameView.game = main;
        GameView view = new GameView();
        view.hideNotify();
        view.showNotify();
        frames(5);
        assertEquals(2, scene.state);
        assertEquals(2, scene.world.getState());
    }

    @Test
    public void pieceHeldAtOnceShowsAllItsCells() {
        // the O piece starts partly above the field, where its cells are hidden
        scene.world.activePiece = scene.world.createPiece((byte) 3);
        scene.world.activePiece.respawn();
        assertTrue(scene.isBlocked(7));
        int cells = 0;
        for (Unit cell = scene.world.holdPiece.firstCell(); cell != null; cell = cell.next) {
            assertTrue(cell.view.visible);
            cells++;
        }
        assertEquals(4, cells);
    }

    @Test
    public void roundStartedAgainFromResultsTakesTheKeys() {
        // Hard drops until the stack tops out: Game over (stage 8), then Results (7)
        for (int i = 0; i < 200 && scene.state != 8; i++) {
            press(20);
        }
        press(5);
        assertEquals(7, scene.state);
        // Start: the classic rules begin the new round at once, with no panel before it
        press(5);
        frames(20);
        assertEquals(4, scene.world.getState());
        int x = scene.world.activePiece.x;
        press(3);
        assertEquals(x - 1, scene.world.activePiece.x);
    }
}
