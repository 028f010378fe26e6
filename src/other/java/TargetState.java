/**
 * Loads a target widget, a flag, a kind and a size from a node. root returns the target only when
 * the flag is set and a target was found, else the component itself.
 */
public final class TargetState extends Component {
   public byte kind = -1;
   public Widget target;
   public boolean useTarget;
   public short count;
   public boolean active;
   public boolean done;

   public final Widget root() {
      return (Widget)(this.useTarget && this.target != null?this.target:this);
   }

   public final void load(Node node) {
      super.load(node);
      this.target = (Widget)Engine.findWidget((byte)67, true, false, node);
      this.useTarget = Engine.readFlag(node);
      this.kind = Engine.readKind(node);
      this.count = Helpers.getSize(node);
   }

   public final boolean handleEvent(Widget widget, int event, int value) {
      // Events -121 to -119 with value 5 switch enabling: -121 disables, -120 and -119 enable.
      if(event >= -121 && event <= -119 && value == 5) {
         boolean enabled;
         if(event != -121) {
            enabled = true;
         } else {
            enabled = false;
         }

         Helpers.setEnabledFlag(enabled, this);
         return true;
      } else {
         return super.handleEvent(widget, event, value);
      }
   }
}
