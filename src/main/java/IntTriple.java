/**
 * Packs three ints into a three-element array read back at indexes 0, 1 and 2. copy builds a new
 * array, so changes to the copy leave the source as it was.
 */
public final class IntTriple {
   public static int[] create(int x, int y, int z) {
      int[] triple = new int[3];
      triple[0] = x;
      triple[1] = y;
      triple[2] = z;
      return triple;
   }

   public static int getX(int[] triple) {
      return triple[0];
   }

   private static int getZ(int[] triple) {
      return triple[2];
   }

   public static int getY(int[] triple) {
      return triple[1];
   }

   public static int[] copy(int[] triple) {
      int[] result = new int[3];
      result[0] = getX(triple);
      result[1] = getY(triple);
      result[2] = getZ(triple);
      return result;
   }
}
