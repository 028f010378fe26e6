/**
 * Screen 11, which command 30 opens above the main menu: a plain screen of resource 32 with the
 * generic screen behaviour.
 */
public final class ModeScreen extends Screen2 {
    public ModeScreen(int id, int resourceId) {
        super(id, resourceId);
    }
}
