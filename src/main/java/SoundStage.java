public class SoundStage extends BaseStage {
   public ResourceHandle timer;

   public void onRelease() {
      super.onRelease();
   }

   public void onEnter() {
      super.onEnter();
   }

   public void loadResources() {
      super.loadResources();
      this.timer = ResourceLoader.load(851994);
      Game.getInstance().getAudio().music.open(327690);
   }

   public void onInit() {
      super.onInit();
      this.rightKey.setEnabled(false);
      this.leftKey.setEnabled(false);
   }

   public void onPause() {
      // Unloads the timer before the base pause, while music stays open.
      if(this.timer != null) {
         ResourceLoader.unload(this.timer);
         this.timer = null;
      }

      super.onPause();
   }

   public boolean isActive() {
      boolean loaded;
      // Active only when, besides the base condition, the timer resource is ready and music is
      // open.
      if(this.timer != null && this.timer.isReady()) {
         loaded = true;
      } else {
         loaded = false;
      }

      return super.isActive() && loaded && Game.getInstance().getAudio().music.isOpen();
   }

   public final void onTick() {
      AudioControl audio = Game.getInstance().getAudio();
      // Plays each tick, but only when sound is enabled and music has finished opening.
      if(Settings.isSoundEnabled() && audio.music.isOpen()) {
         audio.play(0, false);
      }

   }

   public SoundStage(int id, int mode) {
      super(id, mode);
      this.stageType = 2;
   }
}
