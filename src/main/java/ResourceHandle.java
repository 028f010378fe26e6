/**
 * One loaded data file in a slot of the ResourceManager.
 */
public final class ResourceHandle {
    public SaveReader data;
    public int slot;

    public ResourceHandle(int slot, int file) {
        this.slot = slot;
        data = new SaveReader(file);
        data.loadState();
    }

    public final boolean isLoaded() {
        return data.isDone();
    }
}
