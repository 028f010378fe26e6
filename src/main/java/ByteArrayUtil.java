/**
 * Reads a short id from a save node and, when SaveReader.hasData() reports data, returns the bytes
 * at index 3 * id + 4, so id 2 gives 10. Otherwise the caller's fallback comes back. The other
 * helpers pass values through or return null.
 */
public final class ByteArrayUtil {
   public static byte[] empty() {
      return null;
   }

   private static int getStride() {
      return 3;
   }

   private static int computeIndex(short id) {
      return getStride() * id + 4;
   }

   public static byte[] identity(byte[] data) {
      return data;
   }

   public static byte[] cast(Object value) {
      return (byte[])value;
   }

   public static byte[] resolve(SaveReader node, byte[] fallback) {
      short id = node.readShort();
      if(SaveReader.hasData()) {
         fallback = node.readBytes(computeIndex(id));
      }

      return fallback;
   }
}
