/**
 * Loads data files into 67 slots with a reference count each. A resource id is
 * (file << 15) | slot; bit 31 marks a language table, whose files follow one another in the
 * order of OptionsState.values, so the file loaded is file + language.
 */
public final class ResourceManager {
    /**
     * Index of the selected language in OptionsState.values; OptionsState.select sets it.
     */
    public static int language;
    private static ResourceHandle[] slots = new ResourceHandle[67];
    private static int[] counts = new int[67];

    private static int fileOf(int id) {
        int file = (id >>> 15) & 0xFFFF;
        if (id < 0) {
            file += language;
        }
        return file;
    }

    /**
     * The handle of the resource, loading it unless its slot holds that file already.
     */
    public static ResourceHandle load(int id) {
        int slot = id & 0x7FFF;
        getReader(id);
        counts[slot]++;
        return slots[slot];
    }

    /**
     * Drops one reference; the slot empties with the last. A handle whose slot was taken over
     * by another file is no longer counted.
     */
    public static void release(ResourceHandle handle) {
        int slot = handle.slot;
        if (slots[slot] == handle && --counts[slot] == 0) {
            slots[slot] = null;
        }
    }

    public static boolean isLoaded(ResourceHandle handle) {
        return handle.isLoaded();
    }

    /**
     * The table of a resource. One that its slot does not hold is loaded there without a
     * reference, so it stays until the slot is taken by another file or released by its holders.
     */
    public static SaveReader getReader(int id) {
        int slot = id & 0x7FFF;
        int file = fileOf(id);
        if (slots[slot] == null || slots[slot].data.file != file) {
            slots[slot] = new ResourceHandle(slot, file);
            counts[slot] = 0;
        }
        return slots[slot].data;
    }

    /**
     * Keeps the resource loaded until evict.
     */
    public final void retain(int id) {
        load(id);
    }

    public final void evict(int id) {
        release(slots[id & 0x7FFF]);
    }
}
