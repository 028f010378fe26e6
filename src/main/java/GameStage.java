/**
 * A timed screen that unlocks the app lock and handles key -2 once the deltas passed to tick add
 * up past limit. onInit takes the lock when limit is nonzero, and onPause restarts the count.
 */
public final class GameStage extends Screen2 {
   public int accumulated;
   public int limit;

   public final void onScroll() {
      if(this.screenId == 5 || this.screenId == 2) {
         super.onScroll();
      }

   }

   public final void tick(int time, int delta) {
      this.accumulated += delta;
      // The count is not reset here, so every tick after the limit repeats the unlock and key -2
      // until onPause clears it.
      if(this.accumulated > this.limit) {
         GameApp.instance().getLock().setLocked(false);
         this.handleKey(-2);
      }

   }

   public final void onInit() {
      super.onInit();
      this.leftKey.set(7, 0);
      this.rightKey.set(7, 0);
      this.getOverlay().setVisible(false);
      if(this.limit != 0) {
         GameApp.instance().getLock().setLocked(true);
      }

      if(this.screenId == 2) {
         TextBlock.cast(this.store.getObject(2)).setBounds((short)0, (short)0, (short)128, (short)149);
      }

   }

   public final void onPause() {
      this.accumulated = 0;
      super.onPause();
   }

   public GameStage(int id, int mode, int limit) {
      super(id, mode);
      this.limit = limit;
      this.flags = 1;
   }

   public final void onTick() {
   }

   public final boolean isLocked(int key) {
      return super.isLocked(key);
   }
}
