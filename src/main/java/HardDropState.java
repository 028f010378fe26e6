public final class HardDropState extends Behavior {
   private void startCountdown() {
      this.board.beginCountdown();
   }

   public final void tick(int time, int delta) {
      PlayField field = this.board;
      // Stays -1 when neither branch applies, and setState receives that value.
      byte nextState = -1;
      field.addLockTime(-delta);
      // An unexpired lock timer that advances wins over the ground checks and leads to state 4.
      if(!field.lockTimer.expired && field.lockTimer.advance(0, 1)) {
         nextState = 4;
      } else if(field.grounded || field.isResting() || field.isBlockedBelow()) {
         if(field.shouldLock()) {
            this.startCountdown();
         }

         nextState = 6;
      }

      // Timers run and the next state is computed even while paused, but the state is applied only
      // when not paused.
      if(!field.isPaused()) {
         this.setState(nextState);
      }

      super.tick(time, delta);
   }

   public final byte getKind() {
      return 5;
   }

   public final void onActivate() {
      super.onActivate();
      this.board.clearAccum();
      this.board.addFallTime(this.board.getDropDelay());
   }

   public final boolean isDone() {
      return true;
   }

   public HardDropState(PlayField field) {
      super(field);
   }
}
