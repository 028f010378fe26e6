import java.util.Vector;

public final class GameContext {
   public tetrisrevolution app;
   public SoundController sound;
   public Vector items = TaskQueue.createQueue();
   public MediaManager mediaManager;
   public InputState input;
   /**
    * Advanced by RandomUtil on every draw.
    */
   public int seed;
   public MainCanvas screen;

   public static GameContext getInstance() {
      // Returns the shared static field, which is null until it is assigned.
      return tetrisrevolution.context;
   }
}
