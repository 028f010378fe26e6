public final class HardDropState extends Behavior {
   private void lockPiece() {
      this.owner.finishPiece();
   }

   public final void tick(int time, int delta) {
      GameEngine field = this.owner;
      // Stays -1 when neither branch applies, and setState receives that value.
      byte nextState = -1;
      field.addDelay(-delta);
      // An unlocked piece that moves down a row wins over the ground checks and leads to state 4.
      if(!field.activePiece.locked && field.activePiece.moveIfClear(0, 1)) {
         nextState = 4;
      } else if(field.hardDropping || field.isDelayOver() || field.isLockTimerExpired()) {
         if(field.hasFreeSpace()) {
            this.lockPiece();
         }

         nextState = 6;
      }

      // Timers run and the next state is computed even while an effect plays, but the state is
      // applied only when no effect is playing.
      if(!field.isEffectPlaying()) {
         this.setState(nextState);
      }

      super.tick(time, delta);
   }

   public final byte getKind() {
      return 5;
   }

   public final void onActivate() {
      super.onActivate();
      this.owner.clearAccum();
      this.owner.addAccum(this.owner.getDropDelay());
   }

   public final boolean isDone() {
      return true;
   }

   public HardDropState(GameEngine field) {
      super(field);
   }
}
