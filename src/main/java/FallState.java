public final class FallState extends Behavior {
   public final void tick(int time, int delta) {
      PlayField field = this.board;
      if(!this.isBlocked()) {
         if(field.hasLineClear() && field.clearedRows > 0) {
            field.events.onClear();
         }

         // The piece falls only while soft drop is held. Otherwise it switches to state 8 at once.
         if(field.softDropHeld) {
            field.addFallTime(-delta);

            // Uses up fall time one step at a time, so stepTime must be positive or the loop never
            // ends. Each step with no valid placement sets state 8 and fires onLock.
            for(int step = field.stepTime; field.fallTime <= 0; field.addFallTime(step)) {
               if(!field.canPlaceKick()) {
                  this.setState((byte)8);
                  field.events.onLock();
               }
            }
         } else {
            this.setState((byte)8);
         }
      }

      super.tick(time, delta);
   }

   public final byte getKind() {
      return 7;
   }

   public final void onActivate() {
      super.onActivate();
      this.board.clearAccum();
   }

   public final boolean isDone() {
      return true;
   }

   public FallState(PlayField field) {
      super(field);
   }

   public final void onDeactivate() {
      this.board.stopFall();
   }

   /**
    * Reports not running while soft drop is held.
    */
   public final boolean isRunning() {
      return super.isRunning() && !this.board.softDropHeld;
   }

   private boolean isBlocked() {
      return this.board.isPaused();
   }
}
