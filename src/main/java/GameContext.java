/*
 * Holds the shared game objects and the random seed; getInstance returns the static context kept
 * on AppMain, and RandomUtil advances its seed.
 */
import java.util.Vector;

public final class GameContext {
   public AppMain app;
   public SoundPlayer sound;
   public Vector items = TaskQueue.createQueue();
   public Screen mediaManager;
   public VibrationController vibration;
   public int seed;
   public GameView screen;
   public int displayMode;

   public static GameContext getInstance() {
      return AppMain.context;
   }
}
