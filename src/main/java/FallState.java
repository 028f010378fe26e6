public final class FallState extends Behavior {
   public final void tick(int time, int delta) {
      GameEngine engine = this.owner;
      if(!this.isBlocked()) {
         if(engine.hasLineClear() && engine.lineCount > 0) {
            engine.clearLines();
         }

         // The piece falls only while soft drop is held. Otherwise it switches to state 8 at once.
         if(engine.softDropHeld) {
            engine.addAccum(-delta);

            // Uses up fall time one step at a time, so cascadeStep must be positive or the loop
            // never ends. A step where nothing falls ends the cascade, sets state 8 and lets the
            // mode re-arm it.
            for(int step = engine.cascadeStep; engine.fallAccumulator <= 0; engine.addAccum(step)) {
               if(!engine.canPlaceKick()) {
                  this.setState((byte)8);
                  engine.stopSoftDrop();
                  engine.onAfterClear();
                  break;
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
      this.owner.clearAccum();
   }

   public final boolean isDone() {
      return true;
   }

   public FallState(GameEngine owner) {
      super(owner);
   }

   public final void onDeactivate() {
      this.owner.stopSoftDrop();
   }

   /**
    * Reports not running while soft drop is held.
    */
   public final boolean isRunning() {
      return super.isRunning() && !this.owner.softDropHeld;
   }

   private boolean isBlocked() {
      return this.owner.isEffectPlaying();
   }
}
