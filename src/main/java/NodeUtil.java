public final class NodeUtil {
    /**
     * widget takes over widget2's bounds and its slot under widget2's parent, and widget2 becomes
     * its child at offset zero. The parent is read before widget2.setLink replaces it.
     */
    public static void reparent(Widget widget, Widget widget2) {
        if (widget2 != null) {
            widget.setBounds(widget2.posX, widget2.posY, widget2.width, widget2.height);
            widget2.setOffset((short)0, (short)0);
            Widget widget3 = widget2.link;
            if (widget3 != null) {
                widget.setLink(widget3);
                widget3.reparent(widget, widget2);
            }
            widget2.setLink(widget);
        }
    }

    /**
     * Moves the first child into widget's place, which needs a non-null parent whenever children
     * exist. Widget is then unlinked.
     */
    public static void detach(Widget widget) {
        if (widget.childCount() != 0) {
            Element element = widget.getChild(0);
            Widget widget2 = widget.link;
            element.setLink(widget2);
            element.setBounds(widget.posX, widget.posY, widget.width, widget.height);
            widget2.reparent(element, widget);
        }
        widget.setLink((Widget)null);
    }
}
