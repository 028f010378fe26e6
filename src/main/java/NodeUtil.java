public final class NodeUtil {
    /**
     * widget takes over widget2's bounds and its slot under widget2's parent, and widget2 becomes
     * its child at offset zero. The parent is read before widget2.setParent replaces it.
     */
    public static void reparent(UiNode widget, Item widget2) {
        if (widget2 != null) {
            widget.setBounds(widget2.left, widget2.top, widget2.width, widget2.height);
            widget2.setPosition((short)0, (short)0);
            UiNode widget3 = widget2.parent;
            if (widget3 != null) {
                widget.setParent(widget3);
                widget3.reparent(widget, widget2);
            }
            widget2.setParent(widget);
        }
    }

    /**
     * Moves the first child into widget's place, which needs a non-null parent whenever children
     * exist. Widget is then unlinked.
     */
    public static void detach(UiNode widget) {
        if (widget.childCount() != 0) {
            Item element = widget.getChild(0);
            UiNode widget2 = widget.parent;
            element.setParent(widget2);
            element.setBounds(widget.left, widget.top, widget.width, widget.height);
            widget2.reparent(element, widget);
        }
        widget.setParent((UiNode)null);
    }
}
