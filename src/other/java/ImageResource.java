/*
 * Wraps a platform image loaded from a resource path read out of a byte string, and keeps the
 * image's size as shorts.
 */
import javax.microedition.lcdui.Image;

public final class ImageResource {
   public byte type;
   public byte[] data;
   public short width = 0;
   public short height = 0;
   public Image image;

   public ImageResource(int type) {
      this.type = (byte)type;
      this.data = null;
   }

   public ImageResource(ByteString source, int type) {
      this.type = (byte)type;
      this.data = null;
      String path = new String(Helpers.slice(source, 0, Helpers.byteLength(source.bytes)));
      // Image.createImage looks resources up by absolute name, so a relative path gets a leading
      // slash.
      if(path.charAt(0) != '/') {
         path = new StringBuffer().append('/').append(path).toString();
      }

      try {
         this.image = Image.createImage(path);
      } catch (Exception e) {
         ;
      }

      if(this.image != null) {
         this.width = (short)this.image.getWidth();
         this.height = (short)this.image.getHeight();
      }

   }
}
