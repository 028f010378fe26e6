/**
 * A frame drawn around a panel part: forType puts one over a container (the panel's view, the
 * title box), fitTo sizes it to a rectangle's size and attachTo moves it onto another container
 * (the panel's list while the panel takes keys).
 */
public final class MenuBarLayout extends Item {
    public static MenuBarLayout forType(UiNode node) {
        MenuBarLayout frame = new MenuBarLayout();
        frame.attachTo(node);
        return frame;
    }

    /**
     * Takes the width and height of rect (see RectUtil).
     */
    public final void fitTo(short[] rect) {
        this.setSize(rect[2], rect[3]);
    }

    public final void attachTo(UiNode node) {
        this.setParent(node);
        this.setBounds((short)0, (short)0, node.width, node.height);
    }

    public final void dispose() {
        this.setParent(null);
    }

    public final void draw(Renderer renderer) {
        renderer.drawRect(this.left, this.top, this.width, this.height, false, 255, 255, 255);
    }
}
