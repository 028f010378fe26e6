/**
 * A copy of a template container read from data, so that one template gives several widgets:
 * ScrollBarView makes its track and its thumb from the same one. The copy has copies of the
 * template's children; content is the copy's root, the instance itself.
 */
public final class NodeInstance extends UiNode {
    public UiNode content = this;
    public UiNode template;

    /**
     * A new instance of template, registered until NodeRegistry.detach.
     */
    public static NodeInstance forType(UiNode template) {
        NodeInstance node = new NodeInstance();
        node.template = template;
        copyNode(template, node);
        NodeRegistry.attach(node);
        return node;
    }

    private static void copyNode(UiNode from, UiNode to) {
        copyItem(from, to);
        to.viewX = from.viewX;
        to.viewY = from.viewY;
        to.clip = from.clip;
        to.kind = from.kind;
        for (int i = 0; i < from.childCount(); i++) {
            Item child = from.getChild(i);
            Item copy;
            if (child instanceof UiNode) {
                copy = new UiNode();
                copyNode((UiNode)child, (UiNode)copy);
            } else if (child instanceof Drawable) {
                Drawable image = new Drawable();
                image.image = ((Drawable)child).image;
                image.fixedWidth = ((Drawable)child).fixedWidth;
                image.fixedHeight = ((Drawable)child).fixedHeight;
                copy = image;
                copyItem(child, copy);
            } else if (child instanceof NextPiecePanel) {
                NextPiecePanel fill = new NextPiecePanel();
                fill.setColor(((NextPiecePanel)child).color);
                copy = fill;
                copyItem(child, copy);
            } else {
                copy = new Item();
                copyItem(child, copy);
            }
            copy.setParent(to);
        }
    }

    private static void copyItem(Item from, Item to) {
        to.left = from.left;
        to.top = from.top;
        to.width = from.width;
        to.height = from.height;
        to.visible = from.visible;
        to.selectable = from.selectable;
        to.id = from.id;
    }

    /**
     * Drops the copies; the instance is not used again.
     */
    public final void dispose() {
        this.clear();
        this.setParent(null);
        this.template = null;
    }
}
