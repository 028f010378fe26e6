/**
 * Builds a new GameApp on every call; nothing is cached.
 */
public final class ResourceFactory {

    public static GameApp create() {
        return new GameApp();
    }

}
