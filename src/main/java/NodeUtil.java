public final class NodeUtil {
    /**
     * wrapper takes over inner's bounds and its slot under inner's parent, and inner becomes
     * its child at offset zero. The parent is read before inner.setParent replaces it.
     */
    public static void reparent(UiNode wrapper, Item inner) {
        if (inner != null) {
            wrapper.setBounds(inner.left, inner.top, inner.width, inner.height);
            inner.setPosition((short)0, (short)0);
            UiNode parent = inner.parent;
            if (parent != null) {
                wrapper.setParent(parent);
                parent.reparent(wrapper, inner);
            }
            inner.setParent(wrapper);
        }
    }

    /**
     * Moves the first child into widget's place, which needs a non-null parent whenever children
     * exist. Widget is then unlinked.
     */
    public static void detach(UiNode widget) {
        if (widget.childCount() != 0) {
            Item child = widget.getChild(0);
            UiNode parent = widget.parent;
            child.setParent(parent);
            child.setBounds(widget.left, widget.top, widget.width, widget.height);
            parent.reparent(child, widget);
        }
        widget.setParent((UiNode)null);
    }
}
