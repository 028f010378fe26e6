/**
 * A sprite that draws one board cell from a frame set. setData picks a frame and sizes the sprite
 * to it, and setKind swaps between a set per rotation and the shared set 9. handleQuery exposes
 * the rotation as property 102.
 */
public final class PieceSprite extends SelectorStage {
   public byte kind = 0;
   public byte rotation = -1;
   public Property frameProperty;
   public Property rotationProperty;

   public final void setData(byte rotation, FrameSet frameSet) {
      // Nothing happens when the same non-null set is passed again, even with another rotation.
      // clear nulls frames so that the next call goes through.
      if(this.frames != frameSet || this.frames == null) {
         this.rotation = rotation;
         this.frames = frameSet;
         byte frame = 0;
         // Kind 1 draws the frame numbered by the rotation from one shared set; kind 0 draws frame
         // 0 of a set chosen by the rotation.
         if(this.kind == 1) {
            frame = rotation;
         }

         this.select(frame);
         // Resizes only when the width or height differs. An equal size just refreshes.
         if(this.width != frameSet.getWidth(frame) || this.height != frameSet.getHeight(frame)) {
            this.setSize(frameSet.getWidth(frame), frameSet.getHeight(frame));
         } else {
            this.invalidate();
         }
      }
   }

   public PieceSprite() {
      this.frameProperty = new Property();
      this.frameProperty.register(this, 7);
      this.rotationProperty = new Property();
      this.rotationProperty.register(this, 102);
      this.setSize((short)5, (short)5);
   }

   public static FrameSet selectContent(byte index, byte kind) {
      byte set;
      if(kind == 0) {
         set = index;
      } else {
         set = 9;
      }

      return ResourceLoader.loadFrames(819225, set);
   }

   public final void handleQuery(int id, boolean write, PropertyValue value) {
      if(id == 102) {
         if(write) {
            byte newRotation = (byte)value.intValue();
            // A written rotation always loads the kind 0 set for it, whatever the current kind.
            this.setData(newRotation, defaultContent(newRotation));
         } else {
            value.set(this.rotation);
         }
      } else {
         super.handleQuery(id, write, value);
      }
   }

   public final void setKind(byte kind) {
      if(this.kind != kind) {
         this.kind = kind;
         // The current rotation picks the new set: with kind 0, rotation 3 loads set 3, and any
         // other kind loads set 9.
         this.setData(this.rotation, selectContent(this.rotation, kind));
      }

   }

   public final void clear() {
      this.setParent(null);
      this.frames = null;
   }

   public final Object getGraphic() {
      return this.frames;
   }

   public final void setGraphic(Object graphic) {
      this.setData(this.rotation, (FrameSet)graphic);
   }

   /**
    * A flagged cell shows the frame for its rotation from set 9.
    */
   public final void setFlag(boolean flag) {
      this.setKind((byte)(flag ? 1 : 0));
   }

   public static FrameSet defaultContent(byte index) {
      return selectContent(index, (byte)0);
   }
}
