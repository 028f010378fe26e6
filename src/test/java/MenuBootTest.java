/*
 * These tests check the program's start on a first run. Before each test, a proxy MicroEmulator is
 * set up that answers only getRecordStoreManager, with an empty in-memory store, and every other
 * call returns null; then a new context is made, the screen is set to 128 by 160, and a GameApp is
 * built. The press helper calls handleKey with false and then with true for one key, followed by
 * one 10 ms update, and the tests check through it the order of the screen stack, the locale
 * choice, the sound prompt and the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The start of the program on a first run (no saved settings), with the shipped data.
 */
public class MenuBootTest {
    private GameApp app;

    @Before
    public void start() throws Exception {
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
        app = new GameApp();
    }

    private void press(int key) {
        app.handleKey(key, false);
        app.handleKey(key, true);
        app.update(10);
    }

    @Test
    public void bootPushesLanguageSoundPromptSplashesAndMenu() {
        // The screen on top of the router's stack is the one the lock shows next, and following
        // parent links walks the screens in the order they will appear, ending in null after the
        // menu's 9.
        Screen2 screen = app.getKeyHandler().controller.top();
        assertSame(screen, app.getLock().next);
        int[] ids = {8, 7, 4, 2, 5, 9};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], screen.screenId);
            screen = screen.parent;
        }
        assertSame(null, screen);
    }

    @Test
    public void phoneLanguageIsUsedWithoutTheLanguageScreen() {
        // With a French phone locale, the top screen is the sound prompt 7 rather than the
        // language screen 8, and the options and ResourceManager.language are already set from the
        // locale.
        System.setProperty("microedition.locale", "fr-FR");
        try {
            app = new GameApp();
            assertEquals(7, app.getKeyHandler().controller.top().screenId);
            assertEquals(28, app.getOptions().selected);
            assertEquals(1, ResourceManager.language);
            System.setProperty("microedition.locale", "ja-JP");
            assertEquals(2, LocaleDetector.detectLocale());
        } finally {
            // The property is cleared and selection 7 is put back, so later tests do not start
            // with the French choice.
            System.clearProperty("microedition.locale");
            app.getOptions().select((short) 7);
        }
    }

    @Test
    public void languageChosenSetsTheOptionsAndLeaves() {
        // This first update puts the language screen up before any key can reach it.
        app.update(10);
        // Right moves to the second language, the left soft key chooses it.
        press(4);
        press(5);
        assertEquals(28, app.getOptions().selected);
        assertEquals(28, app.getOptions().style);
        assertEquals(7, app.getKeyHandler().controller.top().screenId);
    }

    @Test
    public void softKeyOnTheSoundPromptSendsItsCommandThroughTheRouter() {
        app.update(10);
        // The first press of the left soft key chooses the first language, and the update brings
        // up the sound prompt.
        press(5);
        app.update(10);
        // No, then the left soft key: -63 turns the sound off and the prompt goes.
        press(4);
        press(5);
        assertFalse(GameState.isSoundOn());
        assertEquals(4, app.getKeyHandler().controller.top().screenId);
    }

    @Test
    public void optionsRecordsLineShowsTheBestLevelPerModeAndBackReturns() {
        // The best level of mode 1 is set directly to 7, so the records line must end in ": 7".
        BonusProgress.getInstance().values[1] = 7;
        app.getSoundPlayer().setEnabled(false);
        GameScreen2 menu = new GameScreen2(9, 1015839);
        app.getLock().show(menu);
        app.update(10);
        // Options (-19), then its fourth line, records (-27), with the left soft key.
        press(2);
        press(5);
        app.update(10);
        // Three more downs after the first reach the fourth line.
        for (int i = 0; i < 3; i++) {
            press(2);
        }
        press(5);
        app.update(10);
        StateStage records = (StateStage)menu.activeTask;
        // The second mode's name is followed by its best level.
        assertTrue(((TextBlock)((UiNode)records.grid.getItem(1)).getChild(0)).layout.toString().endsWith(": 7"));
        // Key 6 leaves the records stage, and the menu returns to state 3.
        press(6);
        app.update(10);
        assertEquals(3, menu.state);
    }

    @Test
    public void aLockedModeOnTheGridDoesNotStart() {
        GameScreen2 menu = new GameScreen2(9, 1015839);
        app.getLock().show(menu);
        app.update(10);
        menu.handleKey(34);
        app.update(10);
        app.update(10);
        // Right to mode 1, locked on a first run: the left soft key starts nothing
        press(4);
        press(5);
        // State 1 means the menu stayed on the grid, so the locked mode did not start.
        assertEquals(1, menu.state);
        assertEquals(1, ((ButtonWidget) ((HintScreen) menu.activeTask).grid.getItem(1)).frame);
        // Mode 0 starts
        press(3);
        press(5);
        // Left goes back to mode 0, which is always open, and the press moves the menu to state 7
        // with mode 0 in the settings.
        assertEquals(7, menu.state);
        assertEquals(0, app.getSettings().mode);
    }
}
