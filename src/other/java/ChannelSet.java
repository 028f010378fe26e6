/**
 * Four strips frame a 5 by 5 box: two 5 by 1 rows and two 1 by 5 columns. All four share one shape
 * loaded by index, and a bit mask shows or hides each strip.
 */
public final class ChannelSet {
   public NextPiecePanel[] channels = null;

   public ChannelSet() {
      this.channels = new NextPiecePanel[4];

      for(byte i = 0; i < 4; ++i) {
         this.channels[i] = new NextPiecePanel(null);
      }

      this.channels[0].setSize((short) 5, (short) 1);
      this.channels[0].setOffset((short) 0, (short) 0);
      this.channels[1].setSize((short) 5, (short) 1);
      this.channels[1].setOffset((short) 0, (short) 4);
      this.channels[2].setSize((short) 1, (short) 5);
      this.channels[2].setOffset((short) 4, (short) 0);
      this.channels[3].setSize((short) 1, (short) 5);
      this.channels[3].setOffset((short) 0, (short) 0);
   }

   public final void setScreen(WidgetContainer parent) {
      for(byte i = 0; i < 4; ++i) {
         this.channels[i].setParent(parent);
      }

   }

   public final void applyMask(byte index) {
      this.sendCommands(buildCommand(index));
   }

   /**
    * A set bit hides its strip: 8 hides channel 0, 2 hides channel 1, 4 hides channel 2 and 1
    * hides channel 3. Mask 9 therefore leaves only channels 1 and 2 visible.
    */
   public final void setMask(byte mask) {
      this.channels[0].setVisible((mask & 8) == 0);
      this.channels[1].setVisible((mask & 2) == 0);
      this.channels[2].setVisible((mask & 4) == 0);
      this.channels[3].setVisible((mask & 1) == 0);
   }

   public final void reset() {
      this.setScreen((WidgetContainer)null);
   }

   private static short[] buildCommand(byte index) {
      // The shape for index i is entry i + 10 of the asset, and the same array goes to all four
      // strips.
      return Assets.loadShorts(819225, index + 10);
   }

   private void sendCommands(short[] shape) {
      for(byte i = 0; i < 4; ++i) {
         this.channels[i].setShape(shape);
      }

   }
}
