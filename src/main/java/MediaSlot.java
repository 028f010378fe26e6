public final class MediaSlot {
   public ResourceHandle handle;

   /**
    * Only slots 0 and 1 read from the handle. Any other slot leaves reader null, so the lookup
    * throws NullPointerException.
    */
   public final MediaItem getItem(int slot) {
      SaveReader reader = null;
      int index = MediaIndex.of(slot);
      if(isValidIndex(slot)) {
         reader = this.handle.data;
      }

      return MediaItem.from(reader.getObject(index));
   }

   /**
    * A second open keeps the existing handle.
    */
   public final void open(int id) {
      if(this.handle == null) {
         this.handle = ResourceManager.load(id);
      }

   }

   public final void close() {
      if(this.handle != null) {
         ResourceManager.release(this.handle);
         this.handle = null;
      }

   }

   public final boolean isOpen() {
      // Loading may still be under way after open, so readiness is checked too.
      return this.handle != null && this.handle.isLoaded();
   }

   private static boolean isValidIndex(int slot) {
      return slot >= 0 && slot < 2;
   }
}
