/**
 * Where a screen reports what its widgets did: -127 an item chosen, -126 and -128, -125 a soft key
 * let go, -122 a container that took the focus. The focus moves the screen's highlight strip.
 */
public final class ScreenEvents {
    public static void dispatch(Screen2 screen, Item source, int code, int value) {
        if (code == -122 && source instanceof UiNode) {
            screen.scroller.onInput((UiNode)source);
        }
    }
}
