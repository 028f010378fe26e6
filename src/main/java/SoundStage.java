/**
 * A screen that counts as active only once a timer handle is loaded and the note bank is open.
 * loadResources requests both, and onPause releases the handle but leaves the bank open. Both soft
 * keys are disabled on init, and onTick starts the music.
 */
public class SoundStage extends Screen2 {
   public ResourceHandle timer;

   public void onRelease() {
      super.onRelease();
   }

   public void onEnter() {
      super.onEnter();
   }

   public void loadResources() {
      super.loadResources();
      this.timer = ResourceManager.load(851994);
      GameApp.instance().getSoundPlayer().notes.open(327690);
   }

   public void onInit() {
      super.onInit();
      this.rightKey.setEnabled(false);
      this.leftKey.setEnabled(false);
   }

   public void onPause() {
      if(this.timer != null) {
         ResourceManager.release(this.timer);
         this.timer = null;
      }

      super.onPause();
   }

   public boolean isActive() {
      boolean loaded;
      if(this.timer != null && this.timer.isLoaded()) {
         loaded = true;
      } else {
         loaded = false;
      }

      return super.isActive() && loaded && GameApp.instance().getSoundPlayer().notes.isOpen();
   }

   public final void onTick() {
      SoundPlayer audio = GameApp.instance().getSoundPlayer();
      // The menu music: sound 0 of bank 10, played when the screen shows, if sound is on and the
      // bank is open.
      if(GameState.isSoundOn() && audio.notes.isOpen()) {
         audio.play(0, false);
      }

   }

   public SoundStage(int id, int mode) {
      super(id, mode);
      this.flags = 2;
   }
}
