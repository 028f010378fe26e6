/*
 * Advances a position by scaled time deltas and passes each step to child handlers, either as a
 * whole or clipped to per-child ranges. onEvent moves position only when enabled is false and
 * scale is non-zero. In mode 0, once clearPending is set, onEvent also closes the null gaps in the
 * child list.
 */
import java.util.Vector;

public final class Scroller extends Handler {
   public int position;
   public int scale;
   public int fraction;
   public boolean enabled;
   public boolean clearPending;
   public byte mode;
   public Vector children;
   public short[] ranges;

   public final void onEvent(int time, int delta) {
      int idle = 1;
      if(!this.enabled && this.scale != 0) {
         idle = 0;
      }

      if(idle == 0) {
         int step = delta;
         // With scale 32768, half speed: delta 3 gives 98304, so step is 1 and fraction 32768
         // carries over; the next delta 3 gives step 2 and fraction 0.
         if(this.scale != 65536) {
            // 16.16 fixed-point scaling; the fractional part carries over to the next call.
            step = (int)((long)(delta << 16) * this.scale >> 16);
            this.fraction += step;
            step = this.fraction >> 16;
            this.fraction -= step << 16;
         }

         this.position += step;
         int current = this.position;
         // A scroller built with a mode but no count has an empty range array, so it notifies its
         // children as a whole.
         if(this.mode != 0) {
            if(this.ranges.length == 0) {
               Helpers.notifyChildren(current, step, this);
            } else {
               for(int index = 0; index < this.children.size(); ++index) {
                  Handler child = (Handler)this.children.elementAt(index);
                  if(child != null) {
                     short start = this.ranges[index * 2];
                     short length = this.ranges[index * 2 + 1];
                     short end;
                     if(length != 32767) {
                        end = (short)(start + length);
                     } else {
                        end = 32767;
                     }

                     // Example: with start 10 and length 5, a move from 8 to 12 overlaps; from
                     // clamps to 10, to stays 12, and the child gets onEvent(2, 2).
                     int from = current - step;
                     int to = current;
                     // 32767 marks a range without an end.
                     if(current >= start && (from <= end || end == 32767) || from >= start && (current <= end || end == 32767)) {
                        if(start > from) {
                           from = start;
                        }

                        if(end != 32767 && end < current) {
                           to = end;
                        }

                        child.onEvent(to - start, to - from);
                     }
                  }
               }
            }
         } else {
            Helpers.notifyChildren(current, step, this);
         }
      }

      if(this.mode != 0) {
         return;
      }

      if(this.clearPending) {
         Vector list = this.children;

         // Fills each empty slot with the last element until none is left.
         while(true) {
            // For example, [a, null, b] becomes [a, b]; the order of children is not kept.
            int gap = list.indexOf(null);
            if(gap == -1) {
               break;
            }

            list.setElementAt((Handler)list.elementAt(list.size() - 1), gap);
            list.removeElementAt(list.size() - 1);
         }

         this.clearPending = false;
         return;
      }

   }

   public Scroller(int mode) {
      this.mode = (byte)mode;
      if(mode != 0) {
         Engine.register(this);
         this.ranges = new short[0];
         return;
      }

      Engine.register(this);
   }

   /**
    * The sized form holds a start and length pair per child and fills the child list with count
    * nulls.
    */
   public Scroller(int count, int mode) {
      this.mode = (byte)mode;
      Engine.register(this);
      this.ranges = null;
      this.ranges = new short[count * 2];
      this.children = new Vector();
      this.children.setSize(count);
   }
}
