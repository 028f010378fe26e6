/**
 * Holds the registry of targets that the app ticks each frame.
 */
public final class InputDispatcher {
    private static EntityList registry = new EntityList();

    public static EntityList getRegistry() {
        return registry;
    }
}
