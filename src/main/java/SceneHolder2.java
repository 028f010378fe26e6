public final class SceneHolder2 {

    // メンバ変数
    public static Renderer current;

    private static boolean initFrom(int[] bounds) {
        Renderer renderer = Renderer.create(bounds);
        // current is replaced even when create returns null, so a failed init clears the previous
        // renderer. update and getBounds need a successful init.
        current = null;
        current = renderer;
        if(current != null) {
            return true;
        }
        return false;
    }

    public static boolean init(int[] data) {
        return initFrom(data);
    }

    public static Renderer get() {
        return current;
    }

    public static void update() {
        current.refresh();
    }

    public static short[] getBounds() {
        return current.bounds;
    }

}
