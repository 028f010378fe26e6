/**
 * What the widget tree knows of a screen: the owner of a screen's root container gets the events
 * that no widget handled.
 */
public class ScreenBase {
    public boolean handleEvent(Item source, int code, int value) {
        return false;
    }
}
