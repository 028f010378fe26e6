/**
 * Holds one node decoded from a fixed name, plus 67 scroll-state slots with a matching count
 * array.
 */
public final class ResourceSet {
   public ScrollState[] slots = null;
   public Node data;
   public int[] counts = null;
   public boolean dirty;

   public ResourceSet() {
      ByteString buffer = new ByteString();
      this.data = new Node(Engine.decode(Helpers.fromString("gamelib").bytes, buffer));
      this.slots = new ScrollState[67];
      this.counts = new int[67];
   }
}
