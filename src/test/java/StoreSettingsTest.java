/*
 * Settings and records are kept in the record store named "save" and read back when a new GameApp
 * is built. Each test starts with an empty in-memory store; restart makes a new context and
 * GameApp, and playAndSave changes the sound and the primary and secondary choices, then submits a
 * won round. Other tests check that menu music stops when sound is turned off, and how the sound
 * pool frees and evicts channels, using proxy Players whose state never changes.
 */
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

import static org.junit.Assert.*;

public class StoreSettingsTest {
    /** A fresh phone: empty RMS in memory, a new context, a root object loaded from the store. */
    @Before
    public void start() throws Exception {
        // GameApp loads fonts and images, so the emulated device must be in place first.
        ResReaderTest.device();
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {MicroEmulator.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("getRecordStoreManager") ? rms : null;
                }
            }));
        restart();
    }

    private static void restart() {
        AppMain.context = new GameContext();
        // Unlike the other tests, this uses the program's own screen size.
        SceneHolder2.init(new int[] {0, 0, AppMain.SCREEN_WIDTH, AppMain.SCREEN_HEIGHT});
        new GameApp();
    }

    private static void playAndSave() {
        GameState.setSoundOn(false);
        GameState.setPrimary((short) 28);
        GameState.setSecondary((short) 28);
        // A round won on mode 4 at level 9: its record and the next mode's unlock are saved.
        ScoreTracker round = new ScoreTracker(4, 9);
        round.setFlag((byte) 0, true);
        GameApp.instance().getRecords().submit(round);
    }

    @Test
    public void settingsAndRecordsComeBackAfterARestart() {
        // The restart reads back what playAndSave stored: sound off, 28 for the primary and the
        // options style, mode 5 unlocked and 9 recorded at index 4.
        playAndSave();
        restart();
        assertFalse(GameState.isSoundOn());
        assertEquals(28, GameState.getPrimary());
        assertEquals(28, GameApp.instance().getOptions().style);
        assertTrue(Progress.getInstance().isUnlocked(5));
        assertEquals(9, BonusProgress.getInstance().getValue(4));
    }

    @Test
    public void storeWithBrokenChecksumGivesTheDefaults() throws Exception {
        playAndSave();
        // Opening with false requires the store to exist already; the newest record is the last id
        // handed out, one below getNextRecordID.
        RecordStore store = RecordStore.openRecordStore("save", false);
        int id = store.getNextRecordID() - 1;
        byte[] data = store.getRecord(id);
        // Flipping the lowest bit of the last byte is enough for the load to fail its check and
        // give the defaults asserted below: sound on, 7, style 2, mode 5 locked and -1 for no
        // record.
        data[data.length - 1] ^= 1;
        store.setRecord(id, data, 0, data.length);
        store.closeRecordStore();
        restart();
        assertTrue(GameState.isSoundOn());
        assertEquals(7, GameState.getPrimary());
        assertEquals(2, GameApp.instance().getOptions().style);
        assertFalse(Progress.getInstance().isUnlocked(5));
        assertEquals(-1, BonusProgress.getInstance().getValue(4));
    }

    @Test
    public void menuMusicPlaysAndSoundOffStopsIt() {
        // The first screen, a menu, plays the music when it shows.
        GameApp.instance().update(10);
        SoundPlayer sound = GameApp.instance().getSoundPlayer();
        // This is the MIDP Player under the current channel of the music player.
        Player player = sound.player.getCurrent().core.player;
        assertEquals(Player.STARTED, player.getState());
        GameState.setSoundOn(false);
        assertTrue(player.getState() != Player.STARTED);
        sound.play(0, false);
        // After sound is turned off, play must either create no player or leave it not started.
        assertTrue(sound.player.getCurrent().core.player == null
            || sound.player.getCurrent().core.player.getState() != Player.STARTED);
    }

    /** A sound channel whose player stays in the given state. */
    private static AudioPlayer channel(final int state) {
        AudioPlayer channel = new AudioPlayer();
        channel.mimeType = "audio/midi";
        channel.player = (Player) Proxy.newProxyInstance(StoreSettingsTest.class.getClassLoader(),
            new Class[] {Player.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    // Only getState answers; any other call returns null, so the proxy stays
                    // PREFETCHED or whatever state it was given.
                    return m.getName().equals("getState") ? new Integer(state) : null;
                }
            });
        return channel;
    }

    @Test
    public void poolEndsAndEvictsASoundOutsideTheMusicChannel() {
        GameApp.instance().update(10);
        SoundPlayerPool pool = Screen.instance().audio;
        AudioPlayer second = channel(Player.PREFETCHED);
        pool.putPlayer(second, 1);
        // An endOfMedia event from the player in slot 1 frees that slot.
        pool.playerUpdate(second.player, "endOfMedia", null);
        assertNull(pool.players[1]);
        // With the music stopped the effect channel has no item, and the oldest sound is evicted.
        GameApp.instance().getSoundPlayer().stopAll();
        pool.putPlayer(channel(Player.PREFETCHED), 1);
        // The index returned is slot 1, where the evicted sound was.
        assertEquals(1, pool.acquirePlayer(false, "audio/midi"));
    }
}
