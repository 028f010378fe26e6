import java.util.Vector;

/**
 * The template instances in use.
 */
public final class NodeRegistry {
    private static Vector nodes = new Vector();

    public static void attach(NodeInstance node) {
        nodes.addElement(node);
    }

    /**
     * Takes node off its parent and out of the registry.
     */
    public static void detach(NodeInstance node) {
        node.setParent(null);
        nodes.removeElement(node);
    }
}
