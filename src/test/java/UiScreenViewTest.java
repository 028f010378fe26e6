import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

public class UiScreenViewTest {
    /**
     * Two splash screens of the shipped data (a root container and a soft-key bar each): the one
     * shown on top is drawn and has the keys and the ticks, the one below is taken down.
     */
    @Test
    public void screenShownOnTopTakesThePlaceOfTheOneBelow() throws Exception {
        ResReaderTest.device();
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {MicroEmulator.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("getRecordStoreManager") ? rms : null;
                }
            }));
        AppMain.context = new GameContext();
        SceneHolder2.init(new int[] {0, 0, 128, 160});
        GameApp app = new GameApp();
        GameStage below = new GameStage(2, 917532, 3000);
        GameStage top = new GameStage(4, 950301, 3083);
        ScreenStack stack = app.getKeyHandler().controller;

        stack.push(below);
        app.getLock().show(below);
        app.update(10);
        assertSame(app, below.renderer.parent);
        assertSame(below.renderer, below.overlay.parent);
        assertSame(below.renderer, app.current);

        stack.push(top);
        app.getLock().show(top);
        app.update(10);
        assertNull(below.renderer);
        assertNull(below.overlay);
        assertSame(app, top.renderer.parent);
        assertSame(top.renderer, app.current);

        app.update(3100);
        // Its time is up: the splash on top is popped and the one below asked for again.
        assertSame(below, app.getLock().next);
    }
}
