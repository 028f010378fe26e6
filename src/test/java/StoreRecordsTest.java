import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

import static org.junit.Assert.*;

public class StoreRecordsTest {
    /** RMS of MicroEmulator, kept in memory: a fresh empty device for every test. */
    @Before
    public void emptyDevice() {
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {MicroEmulator.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("getRecordStoreManager") ? rms : null;
                }
            }));
    }

    private static SpellGroup group(SaveRecord settings, SaveRecord records) {
        return new SpellGroup(new RecordId(RecordNames.SAVE), new SaveRecord[] {settings, records}, 2);
    }

    private static SpellGroup written() {
        SaveRecord settings = new SaveRecord(5);
        settings.writeBoolean(false);
        settings.writeShort((short) 28);
        settings.writeShort((short) 28);
        settings.setDirty(true);
        SaveRecord records = new SaveRecord(25);
        boolean[] flags = new boolean[12];
        flags[0] = flags[5] = true;
        records.writeByte((byte) -1);
        records.writeByte((byte) 17);
        records.writeFlags(flags, 12);
        SpellGroup group = group(settings, records);
        group.syncMode(1);
        return group;
    }

    @Test
    public void storeWrittenAndReadBackGivesTheSameValues() {
        written();
        SpellGroup read = group(new SaveRecord(5), new SaveRecord(25));
        read.syncMode(0);
        SaveRecord settings = read.getItem(0);
        assertTrue(settings.hasData);
        assertFalse(settings.readBoolean());
        assertEquals(28, settings.readShort());
        assertEquals(28, settings.readShort());
        SaveRecord records = read.getItem(1);
        assertEquals(-1, records.readByte());
        assertEquals(17, records.readByte());
        boolean[] flags = new boolean[12];
        records.readFlags(flags, 12);
        assertTrue(flags[0] && flags[5] && !flags[1]);
        assertEquals(1, read.stateVersion);
    }

    @Test
    public void storeWithBrokenChecksumIsRefused() throws Exception {
        written();
        RecordStore store = RecordStore.openRecordStore("save", false);
        int id = store.getNextRecordID() - 1;
        byte[] data = store.getRecord(id);
        data[data.length - 1] ^= 1;
        store.setRecord(id, data, 0, data.length);
        store.closeRecordStore();

        SpellGroup read = group(new SaveRecord(5), new SaveRecord(25));
        read.syncMode(0);
        assertFalse(read.getItem(0).hasData);
        assertFalse(read.getItem(1).hasData);
    }
}
