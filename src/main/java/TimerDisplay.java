public final class TimerDisplay extends Stage {
   public int shownTime;
   public TextBlock timeLabel;

   public final void onStart() {
      super.onStart();
      this.sprite = ResourceLoader.readWidget(this.reader, 26);
      this.timeLabel = ResourceLoader.readTextBlock(this.reader, 27);
   }

   public final void onEnter(GameScene host) {
      super.onEnter(host);
      this.setTime(0);
   }

   public final void onKeyInput(int frame, int delta) {
      int now = this.owner.playTime;
      // Refreshes only after more than 999 ms have passed since the last shown value.
      if(now - this.shownTime > 999) {
         this.setTime(now);
      }

   }

   public final void setTime(int time) {
      // The time of play is stored rounded down to whole seconds, e.g. 12345 becomes 12000, so
      // that onKeyInput compares it with the time of play in both modes.
      this.shownTime = time / 1000 * 1000;
      // With a time limit the label shows getTimeLimit() minus the time instead of the time itself.
      if(this.owner.hasTimeLimit()) {
         time = this.owner.getTimeLimit() - time;
      }

      if(time < 0) {
         time = 0;
      }

      // Clamped to 0..5999000 ms, which is 99 minutes 59 seconds.
      if(time > 5999000) {
         time = 5999000;
      }

      this.timeLabel.assignLayout(TimeFormat.format(time));
   }

   public final void resetTimer() {
      this.shownTime = -1;
      this.onKeyInput(0, 0);
   }

   public final void onPause() {
      if(this.timeLabel != null) {
         this.timeLabel = null;
      }

      if(this.sprite != null) {
         this.sprite = null;
      }

      super.onPause();
   }
}
