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
        int time = scene.world.score;
        frames(10);
        assertEquals(time, scene.world.score);
        assertEquals(2, scene.world.getState());
    }
}
