/**
 * Hook at the entry of the math helpers; does nothing in this build.
 */
public final class Trace {
    public static void enter() {
    }
}
